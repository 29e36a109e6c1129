/*
 * Read-only quote from the backend plus one flag kept on the device. Every field has only a getter
 * except isclick, which has a setter so that a list of quotes can mark the chosen one.
 */
package com.dd.ddyd.entity;

/**
 * One express company's quote for the parcel being placed.
 */
public class Logistics {
    private int id;
    private int express_id;
    private int service_id;
    /**
     * This status belongs to the quote itself and is separate from express_prices.status, where 2
     * marks the tariff as switched off.
     */
    private int status;
    /**
     * estimate_prices and keep_value are doubles, so sums can show binary rounding; for example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double estimate_prices;
    private double keep_value;
    private ExpressBean express;
    private ExpressPricesBean express_prices;
    /** Set on the device only: the quote the user picked. */
    private boolean isclick;

    public int getId() {
        return id;
    }

    public int getExpress_id() {
        return express_id;
    }

    public int getService_id() {
        return service_id;
    }

    public int getStatus() {
        return status;
    }

    public double getEstimate_prices() {
        return estimate_prices;
    }

    public double getKeep_value() {
        return keep_value;
    }

    public ExpressBean getExpress() {
        return express;
    }

    public ExpressPricesBean getExpress_prices() {
        return express_prices;
    }

    public boolean isIsclick() {
        return isclick;
    }

    /**
     * Setting one quote to true does not clear the others; keeping a single pick is up to the code
     * that holds the list.
     */
    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }

    public static class ExpressBean {
        private String name;
        private String describe;
        private String logo;

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getLogo() {
            return logo;
        }
    }

    /**
     * The company's tariff entry: digest 1 marks it recommended, status 2 switched off.
     */
    public static class ExpressPricesBean {
        private int digest;
        private int status;

        public int getDigest() {
            return digest;
        }

        public int getStatus() {
            return status;
        }
    }
}
