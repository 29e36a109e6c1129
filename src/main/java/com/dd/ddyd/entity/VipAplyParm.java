package com.dd.ddyd.entity;

/**
 * The VIP application as ApplyVipActivity sent it (its fields arrive as text).
 */
public class VipAplyParm {
    private String province;
    private String city;
    private String district;
    private String address;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
