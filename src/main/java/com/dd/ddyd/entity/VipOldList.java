package com.dd.ddyd.entity;

/**
 * An earlier VIP bill; vip_orders holds its order ids as a JSON array text, e.g. ["12","34"].
 */
public class VipOldList {
    private String price;
    private String create_time;
    private String vip_orders;

    public String getPrice() {
        return price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getVip_orders() {
        return vip_orders;
    }
}
