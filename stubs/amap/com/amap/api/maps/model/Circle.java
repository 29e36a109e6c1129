// Plain stand-in for AMap's map renderer / location / search service: a circle on the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> map;
    private final CircleOptions options;

    public Circle(List<Object> map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public void setRadius(double radius) {
        options.radius = radius;
    }

    public void remove() {
        map.remove(this);
    }
}
