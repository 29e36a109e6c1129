package com.dd.ddyd.entity;

/**
 * The city delivery quote: the price, the price after the envelope, the shares of the platform
 * and the agent, and the service station at the destination.
 */
public class CityBaoJia {
    private String city_price;
    private String final_price;
    private String admin_price;
    private String agent_price;
    private int to_service_id;

    public String getCity_price() {
        return city_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getAdmin_price() {
        return admin_price;
    }

    public String getAgent_price() {
        return agent_price;
    }

    public int getTo_service_id() {
        return to_service_id;
    }
}
