package com.dd.ddyd.entity;

/**
 * One entry of a feedback thread; status 1 means the thread is still under review.
 */
public class FeedXiangQing {
    private int status;
    private String user_name;
    private String remark;
    private String image;
    private String create_time;

    public int getStatus() {
        return status;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }
}
