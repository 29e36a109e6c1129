/*
 * Reuses status, msg and data from CallBackBean, with data typed as a list of trace entries. Each
 * entry gives a site, a description and a time, all as text.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * The trace answer of express ids 14, 469 and 470 (status 1 is success).
 */
public class DbBean extends CallBackBean<List<DbBean.DataBean>> {

    public static class DataBean {
        private String site;
        private String description;
        private String time;

        public String getSite() {
            return site;
        }

        public String getDescription() {
            return description;
        }

        public String getTime() {
            return time;
        }
    }
}
