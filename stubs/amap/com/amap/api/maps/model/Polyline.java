// Plain stand-in for AMap's map renderer / location / search service: a line on the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Object> map;

    public Polyline(List<Object> map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
