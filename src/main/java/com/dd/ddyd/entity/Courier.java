/*
 * Plain mutable bean of 31 fields, each with a getter and a setter and no logic of its own. The
 * fields form groups: ids of service, station and express; parcel details; a sender block; a
 * recipient block; a time window; prices; and the envelope. Because the object goes out as JSON
 * unchanged, renaming a field or accessor changes the key the backend receives.
 */
package com.dd.ddyd.entity;

/**
 * The order being placed: filled by PlaceAnOrderActivity, completed on the station and quote
 * screens, passed between them as JSON and sent to the order create endpoints as it is.
 */
public class Courier {
    /**
     * Primitive ints such as type and weight read as 0 until set, and a 0 is sent the same as a
     * chosen value.
     */
    private int type;
    private int service_id;
    /**
     * station_id is a String while the other ids are ints, so it keeps whatever text was put into
     * it.
     */
    private String station_id;
    private int express_id;
    /**
     * Same name and type as to_service_id in CityBaoJia, the destination station of a city quote.
     */
    private int to_service_id;
    private int weight;
    private int cate;
    /**
     * order_type is text, separate from the int type above.
     */
    private String order_type;
    /**
     * The coordinates are doubles, unlike the string coordinates in Addres, so a value taken from
     * there must be parsed first.
     */
    private double latitude;
    private double longitude;
    /**
     * The send_ and to_ blocks follow the same split as Addres: name, phone, province, city,
     * district and street address.
     */
    private String send_name;
    private String send_phone;
    private String send_province;
    private String send_city;
    private String send_district;
    private String send_address;
    private String to_name;
    private String to_phone;
    private String to_province;
    private String to_city;
    private String to_district;
    private String to_address;
    /**
     * start_time and end_time are plain strings; this class does not check their format or their
     * order.
     */
    private String start_time;
    private String end_time;
    /**
     * value_price is a whole int while keep_price is a double, so the two may hold amounts of
     * different precision.
     */
    private int value_price;
    private double keep_price;
    /**
     * price, admin_price and agent_price are strings; CityBaoJia's admin_price and agent_price are
     * strings too, so they carry over without conversion.
     */
    private String price;
    private String admin_price;
    private String agent_price;
    /**
     * envelope_id and envelope_amount are boxed, so "no envelope" is null rather than 0. With the
     * default settings of Gson or fastjson, a null field is left out of the JSON.
     */
    private Integer envelope_id;
    private Integer envelope_amount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public String getStation_id() {
        return station_id;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public int getExpress_id() {
        return express_id;
    }

    public void setExpress_id(int express_id) {
        this.express_id = express_id;
    }

    public int getTo_service_id() {
        return to_service_id;
    }

    public void setTo_service_id(int to_service_id) {
        this.to_service_id = to_service_id;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getSend_phone() {
        return send_phone;
    }

    public void setSend_phone(String send_phone) {
        this.send_phone = send_phone;
    }

    public String getSend_province() {
        return send_province;
    }

    public void setSend_province(String send_province) {
        this.send_province = send_province;
    }

    public String getSend_city() {
        return send_city;
    }

    public void setSend_city(String send_city) {
        this.send_city = send_city;
    }

    public String getSend_district() {
        return send_district;
    }

    public void setSend_district(String send_district) {
        this.send_district = send_district;
    }

    public String getSend_address() {
        return send_address;
    }

    public void setSend_address(String send_address) {
        this.send_address = send_address;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTo_phone() {
        return to_phone;
    }

    public void setTo_phone(String to_phone) {
        this.to_phone = to_phone;
    }

    public String getTo_province() {
        return to_province;
    }

    public void setTo_province(String to_province) {
        this.to_province = to_province;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public String getTo_district() {
        return to_district;
    }

    public void setTo_district(String to_district) {
        this.to_district = to_district;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getValue_price() {
        return value_price;
    }

    public void setValue_price(int value_price) {
        this.value_price = value_price;
    }

    public double getKeep_price() {
        return keep_price;
    }

    public void setKeep_price(double keep_price) {
        this.keep_price = keep_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAdmin_price() {
        return admin_price;
    }

    public void setAdmin_price(String admin_price) {
        this.admin_price = admin_price;
    }

    public String getAgent_price() {
        return agent_price;
    }

    public void setAgent_price(String agent_price) {
        this.agent_price = agent_price;
    }

    /**
     * Returns null when no envelope is set; unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer getEnvelope_id() {
        return envelope_id;
    }

    public void setEnvelope_id(Integer envelope_id) {
        this.envelope_id = envelope_id;
    }

    public Integer getEnvelope_amount() {
        return envelope_amount;
    }

    public void setEnvelope_amount(Integer envelope_amount) {
        this.envelope_amount = envelope_amount;
    }
}
