/*
 * Holds one page of order summaries read from a JSON answer. The class never assigns a field and
 * has only getters, so values arrive by reflection during parsing. A key missing from the answer
 * leaves its field at the default, null or 0. Each ListBean reuses the sender-and-recipient type
 * of the full order view.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * A page of the user's orders.
 */
public class OrdersBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One order of the list; comment 0 means it has been reviewed.
     */
    public static class ListBean {
        private int id;
        private int type;
        private int status;
        private int service_id;
        private int comment;
        private String create_time;
        private OrdersXiangQing.OrderShipperBean order_shipper;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getService_id() {
            return service_id;
        }

        public int getComment() {
            return comment;
        }

        public String getCreate_time() {
            return create_time;
        }

        public OrdersXiangQing.OrderShipperBean getOrder_shipper() {
            return order_shipper;
        }
    }
}
