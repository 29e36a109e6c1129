// Plain stand-in for AMap's map renderer / location / search service: a circle on the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> overlays;

    public Circle(List<Object> overlays) {
        this.overlays = overlays;
    }

    public void setRadius(double radius) {
    }

    public void remove() {
        overlays.remove(this);
    }
}
