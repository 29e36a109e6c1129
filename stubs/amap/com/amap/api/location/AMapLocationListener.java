// Plain stand-in for AMap's map renderer / location / search service: receives location results.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
