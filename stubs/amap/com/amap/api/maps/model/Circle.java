// Plain stand-in for AMap's map renderer / location / search service: a circle on the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> map;

    public Circle(List<Object> map) {
        this.map = map;
    }

    public void setRadius(double radius) {
    }

    public void remove() {
        map.remove(this);
    }
}
