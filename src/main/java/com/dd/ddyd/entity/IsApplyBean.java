package com.dd.ddyd.entity;

/**
 * The user's application of one type; status 1 under review, 2 accepted, 3 refused, 4 refused
 * for good; is_pay 1 for a VIP application whose deposit is still to be paid.
 */
public class IsApplyBean {
    private String name;
    private String phone;
    private String type_def;
    private String province;
    private String city;
    private String district;
    private String address;
    private int status;
    private int is_pay;
    private String create_time;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getType_def() {
        return type_def;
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

    public int getStatus() {
        return status;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public String getCreate_time() {
        return create_time;
    }
}
