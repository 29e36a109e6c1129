package com.dd.ddyd.entity;

/**
 * One feedback thread of the user: its reason code, text and state label.
 */
public class FeedBackBean {
    private int id;
    private int type;
    private String remark;
    private String statuss;
    private String create_time;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatuss() {
        return statuss;
    }

    public String getCreate_time() {
        return create_time;
    }
}
