/*
 * Carries a recognised contact split into the same name, phone, province, city, district and
 * detail-address fields the shipper and saved-address beans use, so values copy across one to one.
 */
package com.dd.ddyd.entity;

/**
 * Name, phone and address recognised in a text or a photo.
 */
public class PregText {
    private String real_name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;

    public String getReal_name() {
        return real_name;
    }

    public String getPhone() {
        return phone;
    }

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
