/*
 * Describes a single order in full as parsed from a JSON answer. The express company, sender and
 * recipient, courier, drop-off station and service station are nested objects. Nothing in the
 * class assigns a field, so every value comes from parsing. A key missing from the answer leaves
 * its field at the default: null for strings and nested objects, 0 for numbers. A nested block
 * left null must be checked before its getters are used. OrderShipperBean is also used by the
 * order list and the VIP day bill, and ExpressBean by the day bill.
 */
package com.dd.ddyd.entity;

/**
 * One order in full: prices, state, the express company, the parties and who handles it (a
 * courier, a drop-off station or the area's service station).
 */
public class OrdersXiangQing {
    private int id;
    /**
     * order_no and courier_no are two separate identifiers kept as text, so leading zeros and long
     * values pass through parsing unchanged.
     */
    private String order_no;
    private String courier_no;
    private int type;
    private int status;
    /**
     * service_id and express_id sit beside the nested service and express objects, and an id can
     * be set while its object is null, so check the object itself before using it.
     */
    private int service_id;
    private int express_id;
    private int cate;
    /**
     * weight is kept as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String weight;
    /**
     * price is the only money value parsed as a number; the four prices below stay text and must
     * be parsed before they are summed or compared.
     */
    private double price;
    private String express_price;
    private String pack_price;
    private String keep_price;
    private String vip_price;
    /**
     * envelope_amount is a whole number, unlike the text prices above.
     */
    private int envelope_amount;
    /**
     * comment is the same review flag that the order list's entries carry.
     */
    private int comment;
    private String create_time;
    /**
     * The blocks from here down describe who handles the order; any of them is null when the
     * answer leaves it out.
     */
    private ExpressBean express;
    private OrderShipperBean order_shipper;
    private CourierBean courier;
    private StationBean station;
    private Service service;

    public int getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getCourier_no() {
        return courier_no;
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

    public int getExpress_id() {
        return express_id;
    }

    public int getCate() {
        return cate;
    }

    public String getWeight() {
        return weight;
    }

    public double getPrice() {
        return price;
    }

    public String getExpress_price() {
        return express_price;
    }

    public String getPack_price() {
        return pack_price;
    }

    public String getKeep_price() {
        return keep_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public int getEnvelope_amount() {
        return envelope_amount;
    }

    public int getComment() {
        return comment;
    }

    public String getCreate_time() {
        return create_time;
    }

    public ExpressBean getExpress() {
        return express;
    }

    public OrderShipperBean getOrder_shipper() {
        return order_shipper;
    }

    public CourierBean getCourier() {
        return courier;
    }

    public StationBean getStation() {
        return station;
    }

    /**
     * The returned type shares its simple name with android.app.Service, so code that imports both
     * must name this one OrdersXiangQing.Service.
     */
    public Service getService() {
        return service;
    }

    /**
     * The express company; cainiao_code is its carrier code for tracking.
     */
    public static class ExpressBean {
        private String name;
        private String logo;
        private String cainiao_code;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getCainiao_code() {
            return cainiao_code;
        }
    }

    /**
     * Sender and recipient of the order.
     */
    public static class OrderShipperBean {
        /**
         * Each party's address is split into province, city, district and a detail line. PregText
         * and SelectAddress use the same split, so a recognised or saved address can be copied
         * field by field.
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

        public String getSend_name() {
            return send_name;
        }

        public String getSend_phone() {
            return send_phone;
        }

        public String getSend_province() {
            return send_province;
        }

        public String getSend_city() {
            return send_city;
        }

        public String getSend_district() {
            return send_district;
        }

        public String getSend_address() {
            return send_address;
        }

        public String getTo_name() {
            return to_name;
        }

        public String getTo_phone() {
            return to_phone;
        }

        public String getTo_province() {
            return to_province;
        }

        public String getTo_city() {
            return to_city;
        }

        public String getTo_district() {
            return to_district;
        }

        public String getTo_address() {
            return to_address;
        }
    }

    /**
     * The courier who took the order, with his order count and rating.
     */
    public static class CourierBean {
        private int id;
        private String real_name;
        private String phone;
        private String head_img;
        /**
         * total_num is an int count, while positive_rate stays text and is shown as given rather
         * than computed.
         */
        private int total_num;
        private String positive_rate;

        public int getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getHead_img() {
            return head_img;
        }

        public int getTotal_num() {
            return total_num;
        }

        public String getPositive_rate() {
            return positive_rate;
        }
    }

    /**
     * The station the parcel is dropped off at.
     */
    public static class StationBean {
        private String name;
        private String phone;
        private String city;
        private String district;
        private String address;
        /**
         * Coordinates are strings here, unlike the doubles in SelectAddress, so they must be
         * parsed before any distance or map use.
         */
        private String latitude;
        private String longitude;
        /**
         * to_work and off_work are the opening hours as text; nothing here compares them with the
         * clock.
         */
        private String to_work;
        private String off_work;
        private String station_img;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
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

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getTo_work() {
            return to_work;
        }

        public String getOff_work() {
            return off_work;
        }

        public String getStation_img() {
            return station_img;
        }
    }

    /**
     * The service station of the sender's area that handles the order.
     */
    public static class Service {
        private String name;
        private String owner;
        private String phone;
        /**
         * Coordinates are text, as in StationBean.
         */
        private String latitude;
        private String longitude;

        public String getName() {
            return name;
        }

        public String getOwner() {
            return owner;
        }

        public String getPhone() {
            return phone;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
