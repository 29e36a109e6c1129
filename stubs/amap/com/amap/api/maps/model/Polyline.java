// Plain stand-in for AMap's map renderer / location / search service: a line on the map.
package com.amap.api.maps.model;

public final class Polyline {
}
