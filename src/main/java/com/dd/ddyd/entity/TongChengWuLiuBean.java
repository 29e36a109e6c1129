package com.dd.ddyd.entity;

/**
 * One event of a city delivery.
 */
public class TongChengWuLiuBean {
    private String remark;
    private String create_time;

    public String getRemark() {
        return remark;
    }

    public String getCreate_time() {
        return create_time;
    }
}
