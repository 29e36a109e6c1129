// Plain stand-in for AMap's map renderer / location / search service: a marker on the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Object> overlays;
    private final MarkerOptions options;

    public Marker(List<Object> overlays, MarkerOptions options) {
        this.overlays = overlays;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void showInfoWindow() {
    }

    public void remove() {
        overlays.remove(this);
    }
}
