// Plain stand-in for AMap's map renderer / location / search service: map option constants.
package com.amap.api.maps;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
}
