/*
 * A count and a list of envelope entries, with getters only. count is a field of its own, so it
 * need not equal the size of the list.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * The user's envelopes (coupons) of one filter.
 */
public class Coupon {
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One envelope; the times are "yyyy-MM-dd HH:mm:ss".
     */
    public static class ListBean {
        private int id;
        private int amount;
        private String create_time;
        /**
         * The expiry time stays as text in the stated format, so comparing it with a time needs
         * parsing first.
         */
        private String expire_time;

        public int getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }
}
