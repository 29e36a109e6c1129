/*
 * Holds the list of saved addresses as parsed from the answer. Each entry is one sender or
 * recipient with its contact, its split address and its coordinates.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * The user's saved addresses (shippers).
 */
public class SelectAddress {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One saved address; type 1 is a sender, 2 a recipient.
     */
    public static class ListBean {
        private int id;
        private int type;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String address;
        /**
         * Coordinates are doubles here, while the order beans keep them as text, so copying
         * between the two needs a conversion.
         */
        private double latitude;
        private double longitude;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * Every field except id and type has a setter. An entry's contact, address and coordinates
         * can be edited in place, while its id and its sender-or-recipient type stay as parsed.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLatitude() {
            return latitude;
        }

        /**
         * A double defaults to 0.0 when the answer lacks it, and 0.0 is a valid coordinate, so a
         * zero here cannot be told apart from a missing value.
         */
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
