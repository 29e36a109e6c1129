// Plain stand-in for AMap's map renderer / location / search service: a marker or location icon (no image kept).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
}
