// Plain stand-in for AMap's map renderer / location / search service: a line on the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Object> overlays;

    public Polyline(List<Object> overlays) {
        this.overlays = overlays;
    }

    public void remove() {
        overlays.remove(this);
    }
}
