// Plain stand-in for AMap's map renderer / location / search service: a reverse-geocoding request (the point; radius and coordinate type change nothing here).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
