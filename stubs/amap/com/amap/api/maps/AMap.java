// Plain stand-in for AMap's map renderer / location / search service: the map controller, keeping camera, overlays and the location and camera listeners in memory.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    /** Markers, circles and polylines on the map. */
    private final List<Object> overlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9042, 116.4074), 10, 0);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled, locating;
    private OnMyLocationChangeListener myLocationListener;
    private OnCameraChangeListener cameraListener;

    AMap(Context context) {
        this.context = context;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Enabling starts one fix: the device's last known location, once the main looper runs. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && !locating) {
            locating = true;
            main.post(this::locate);
        }
    }

    private void locate() {
        locating = false;
        Location fix = myLocationEnabled ? PlaceTable.deviceFix(context) : null;
        if (fix == null) return;
        if (myLocationListener != null) myLocationListener.onMyLocationChange(new Location(fix));
        if (myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE)
            moveCamera(new CameraUpdate(new LatLng(fix.getLatitude(), fix.getLongitude()), null, null));
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    /**
     * Empty body: nothing is drawn or changed here, unlike AMap, where this turns indoor building
     * maps on or off.
     */
    public void showIndoorMap(boolean show) {
    }

    /** A move that changes the camera reports it to the listener set at that time, on the main looper. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom, update.tilt != null ? update.tilt : camera.tilt);
        if (next.target.latitude == camera.target.latitude && next.target.longitude == camera.target.longitude
                && next.zoom == camera.zoom && next.tilt == camera.tilt) return;
        camera = next;
        OnCameraChangeListener listener = cameraListener;
        if (listener != null) main.post(() -> {
            listener.onCameraChange(next);
            listener.onCameraChangeFinish(next);
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    /** Nothing drags the markers here, so the listener is never called. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(overlays, options);
        overlays.add(marker);
        return marker;
    }

    /**
     * The options are ignored, so the circle keeps no centre, radius or colours, unlike AMap's
     * circle, which is drawn from them.
     */
    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(overlays);
        overlays.add(circle);
        return circle;
    }

    /**
     * The options, points included, are ignored here, whereas AMap draws the line through the
     * given points.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(overlays);
        overlays.add(polyline);
        return polyline;
    }

    public void clear() {
        overlays.clear();
    }

    void destroy() {
        main.removeCallbacksAndMessages(null);
        myLocationEnabled = false;
    }
}
