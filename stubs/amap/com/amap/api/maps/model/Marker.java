// Plain stand-in for AMap's map renderer / location / search service: a marker on the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Object> map;
    private final MarkerOptions options;

    public Marker(List<Object> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void showInfoWindow() {
    }

    public void remove() {
        map.remove(this);
    }
}
