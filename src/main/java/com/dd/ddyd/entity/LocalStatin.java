/*
 * Wraps one list of station entries. Each entry is read-only and has eight fields: id, name,
 * owner, phone, address, two document strings and the city flag.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * The service stations of an area.
 */
public class LocalStatin {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One service station; is_city 1 means it offers city delivery.
     */
    public static class ListBean {
        private int id;
        private String name;
        private String owner;
        private String phone;
        private String address;
        private String business_license;
        private String business_permit;
        /**
         * is_city is an int flag rather than a boolean, so a check compares it with 1; a missing
         * field reads as 0.
         */
        private int is_city;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOwner() {
            return owner;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getBusiness_license() {
            return business_license;
        }

        public String getBusiness_permit() {
            return business_permit;
        }

        public int getIs_city() {
            return is_city;
        }
    }
}
