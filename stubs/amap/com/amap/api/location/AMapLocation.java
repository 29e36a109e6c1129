// Plain stand-in for AMap's map renderer / location / search service: a location fix, or an error code when there is none.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** No fix could be had (no location permission or no provider fix). */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    private final int errorCode;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
