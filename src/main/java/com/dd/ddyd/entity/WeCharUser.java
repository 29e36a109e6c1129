package com.dd.ddyd.entity;

/**
 * The WeChat profile of the signed-in user.
 */
public class WeCharUser {
    private String nickname;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
