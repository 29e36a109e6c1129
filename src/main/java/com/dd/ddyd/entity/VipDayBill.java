/*
 * Holds the VIP day bill as parsed: its id, its total as text and the list of orders it includes.
 * Each order entry reuses the express and shipper types of the full order view, so the same
 * getters apply to both.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * A VIP member's current day bill: its amount and the orders it covers.
 */
public class VipDayBill {
    private int id;
    private String price;
    private List<Orders> orders;

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public List<Orders> getOrders() {
        return orders;
    }

    public static class Orders {
        private String order_no;
        /**
         * Each order's price is text, as is the bill total, so summing them to check the total
         * needs parsing first.
         */
        private String price;
        private String weight;
        private String create_time;
        private OrdersXiangQing.ExpressBean express;
        private OrdersXiangQing.OrderShipperBean order_shipper;

        public String getOrder_no() {
            return order_no;
        }

        public String getPrice() {
            return price;
        }

        public String getWeight() {
            return weight;
        }

        public String getCreate_time() {
            return create_time;
        }

        public OrdersXiangQing.ExpressBean getExpress() {
            return express;
        }

        public OrdersXiangQing.OrderShipperBean getOrder_shipper() {
            return order_shipper;
        }
    }
}
