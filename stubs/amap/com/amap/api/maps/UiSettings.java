// Plain stand-in for AMap's map renderer / location / search service: the map's control settings, kept as state.
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButton, compass, zoomControls = true;
    private int logoPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
