/*
 * Holds only a list of positions. Each entry keeps latitude and longitude as strings, so they must
 * be parsed before any numeric use.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * Couriers near a point of the map.
 */
public class KuaiDiYuan {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
