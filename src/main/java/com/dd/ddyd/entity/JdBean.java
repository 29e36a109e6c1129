/*
 * Same shape as DbBean, but each trace step carries opeTitle, opeRemark and opeTime, all as text,
 * under the status, msg and data of CallBackBean.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * The trace answer of express ids 10 and 468 (status 1 is success).
 */
public class JdBean extends CallBackBean<List<JdBean.DataBean>> {

    public static class DataBean {
        private String opeTitle;
        private String opeRemark;
        private String opeTime;

        public String getOpeTitle() {
            return opeTitle;
        }

        public String getOpeRemark() {
            return opeRemark;
        }

        public String getOpeTime() {
            return opeTime;
        }
    }
}
