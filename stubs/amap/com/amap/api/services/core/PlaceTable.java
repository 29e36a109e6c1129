// Plain stand-in for AMap's map renderer / location / search service: the shared place table (geocoding by name, nearest district) and the device's location fix.
package com.amap.api.services.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public final class PlaceTable {
    public static final class Place {
        public final String province, city, district;
        public final double latitude, longitude;

        Place(String row) {
            String[] f = row.split(",");
            province = f[0];
            city = f[1];
            district = f[2];
            latitude = Double.parseDouble(f[3]);
            longitude = Double.parseDouble(f[4]);
        }

        /** The most precise name: the district, else the city, else the province. */
        public String name() {
            return !district.isEmpty() ? district : !city.isEmpty() ? city : province;
        }

        /** Province, city (when it differs) and district, e.g. 浙江省杭州市西湖区. */
        public String formatAddress() {
            return province + (city.equals(province) ? "" : city) + district;
        }
    }

    /** province,city,district,lat,lng; district rows first, then cities, then provinces. */
    private static final String[] ROWS = {
            "北京市,北京市,东城区,39.9288,116.4160", "北京市,北京市,朝阳区,39.9215,116.4431", "北京市,北京市,海淀区,39.9593,116.2981",
            "上海市,上海市,黄浦区,31.2317,121.4846", "上海市,上海市,浦东新区,31.2215,121.5447",
            "广东省,广州市,天河区,23.1246,113.3612", "广东省,广州市,越秀区,23.1290,113.2668",
            "广东省,深圳市,南山区,22.5329,113.9305", "广东省,深圳市,福田区,22.5410,114.0551",
            "浙江省,杭州市,西湖区,30.2595,120.1300", "浙江省,杭州市,上城区,30.2424,120.1693",
            "北京市,北京市,,39.9042,116.4074", "上海市,上海市,,31.2304,121.4737", "广东省,广州市,,23.1291,113.2644",
            "广东省,深圳市,,22.5431,114.0579", "浙江省,杭州市,,30.2741,120.1551",
            "广东省,,,23.1291,113.2644", "浙江省,,,30.2741,120.1551"};
    /** The rows as places (the backend stand-in reads them too). */
    public static final Place[] PLACES = new Place[ROWS.length];

    static {
        for (int i = 0; i < ROWS.length; i++) PLACES[i] = new Place(ROWS[i]);
    }

    /** The first district, else city, else province whose name the text contains; null when none. */
    public static Place geocode(String text) {
        for (Place p : PLACES) {
            if (text.contains(p.name())) return p;
        }
        return null;
    }

    /** The district whose centre is nearest to the point. */
    public static Place nearestDistrict(double latitude, double longitude) {
        Place best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Place p : PLACES) {
            if (p.district.isEmpty()) continue;
            float d = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(p.latitude, p.longitude));
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** The newest last known location of the GPS, network and passive providers; null without permission or fix. */
    public static Location deviceFix(Context context) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (RuntimeException ignored) {
                // provider unknown or not allowed
            }
        }
        return best;
    }
}
