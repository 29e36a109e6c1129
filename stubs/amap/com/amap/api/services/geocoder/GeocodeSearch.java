// Plain stand-in for AMap's map renderer / location / search service: geocoding against the shared place table, answered on the main looper with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Matches a district, else a city, else a province named in the query text; no match gives an empty list. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        PlaceTable.Place place = PlaceTable.geocode((query.locationName == null ? "" : query.locationName) + " " + (query.city == null ? "" : query.city));
        List<GeocodeAddress> list = new ArrayList<>();
        if (place != null) list.add(new GeocodeAddress(new LatLonPoint(place.latitude, place.longitude)));
        main.post(() -> {
            if (listener != null) listener.onGeocodeSearched(new GeocodeResult(list), 1000);
        });
    }

    /** Answers with the district whose centre is nearest to the point. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        PlaceTable.Place p = PlaceTable.nearestDistrict(query.point.getLatitude(), query.point.getLongitude());
        RegeocodeAddress address = new RegeocodeAddress(p.province, p.city, p.district, p.formatAddress());
        main.post(() -> {
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(address), 1000);
        });
    }
}
