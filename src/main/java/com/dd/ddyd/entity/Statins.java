package com.dd.ddyd.entity;

/**
 * A station that takes parcels in, with its opening hours and its distance from the user in km.
 */
public class Statins {
    private int id;
    private String name;
    private String address;
    private String to_work;
    private String off_work;
    private String distance;
    private String station_img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTo_work() {
        return to_work;
    }

    public String getOff_work() {
        return off_work;
    }

    public String getDistance() {
        return distance;
    }

    public String getStation_img() {
        return station_img;
    }
}
