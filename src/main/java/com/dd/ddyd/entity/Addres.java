/*
 * Plain bean of nine fields, each with a getter and a setter and no checks, so every value passes
 * through exactly as it was set.
 */
package com.dd.ddyd.entity;

/**
 * A shipper address sent to shipper/create and shipper/update (type 1 sender, 2 recipient).
 */
public class Addres {
    private String name;
    private String phone;
    /**
     * type is a primitive int, so an address that was never given a type carries 0, which is
     * neither sender nor recipient.
     */
    private int type;
    /**
     * Province, city and district are kept apart from the street-level address text.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * The coordinates are strings here, unlike the doubles in Courier, so they pass through in
     * whatever text form they were set.
     */
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
