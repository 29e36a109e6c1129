package com.dd.ddyd.entity;

/**
 * Holds the user's current order as the /user answer reports it.
 */
public class User {

    public static class OrderBean {
        private int id;
        private int status;
        private int type;
        private int vip_status;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getVip_status() {
            return vip_status;
        }
    }
}
