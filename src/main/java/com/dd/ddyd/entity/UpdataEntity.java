package com.dd.ddyd.entity;

/**
 * The current app version; flage "1" forces the update, url is the APK.
 */
public class UpdataEntity {
    private String version;
    private String flage;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getFlage() {
        return flage;
    }

    public String getUrl() {
        return url;
    }
}
