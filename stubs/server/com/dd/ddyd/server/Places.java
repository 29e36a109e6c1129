// Replacement of the app's backend for this app: its region table (the shared place table) and distances.
package com.dd.ddyd.server;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PlaceTable.Place;

/** Provinces, cities and districts with their centres; names are matched in full or without 省/市/区. */
final class Places {
    /** The places of the amap stand-in's table: one place table for the device and the backend. */
    static final Place[] ALL = PlaceTable.PLACES;

    private Places() {
    }

    /** Where the name (full or without its last character 省/市/区) stands in the text: {start, end}, or null. */
    static int[] find(String text, String name) {
        if (name.isEmpty()) return null;
        int i = text.indexOf(name);
        if (i >= 0) return new int[]{i, i + name.length()};
        String shortName = name.substring(0, name.length() - 1);
        i = shortName.length() >= 2 ? text.indexOf(shortName) : -1;
        return i < 0 ? null : new int[]{i, i + shortName.length()};
    }

    /** The most precise place that the text names (a district, else a city, else a province; the earliest named); null when none. */
    static Place locate(String text) {
        Place best = null;
        int bestAt = 0, bestLevel = 3;
        for (Place p : ALL) {
            int level = !p.district.isEmpty() ? 0 : !p.city.isEmpty() ? 1 : 2;
            int[] at = find(text, p.name());
            if (at != null && (level < bestLevel || level == bestLevel && at[0] < bestAt)) {
                best = p;
                bestAt = at[0];
                bestLevel = level;
            }
        }
        return best;
    }

    /** The centre of a province/city/district, the most precise that is known; null when none. */
    static Place of(String province, String city, String district) {
        for (Place p : ALL) {
            if (p.province.equals(province) && (p.city.isEmpty() || p.city.equals(city)) && (p.district.isEmpty() || p.district.equals(district))) return p;
        }
        return null;
    }

    /** Great-circle distance in km (the amap stand-in's, in metres, divided). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        return AMapUtils.calculateLineDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2)) / 1000.0;
    }
}
