// Plain stand-in for AMap's map renderer / location / search service: the location client; delivers the device's last known fix (LocationManager) as it is, or an error code when there is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Delivers a result on the main looper, then again every interval unless once-only. */
    public void startLocation() {
        main.removeCallbacksAndMessages(null);
        main.post(this::deliver);
    }

    private void deliver() {
        Location fix = PlaceTable.deviceFix(context);
        AMapLocation result;
        if (fix == null) {
            result = new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        } else {
            result = new AMapLocation(fix);
        }
        if (listener != null) listener.onLocationChanged(result);
        if (!option.onceLocation) main.postDelayed(this::deliver, option.interval);
    }

    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
