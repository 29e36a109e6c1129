package com.dd.ddyd.entity;

import java.util.List;

/**
 * The trace answer of express ids 10 and 468 (status 1 is success).
 */
public class JdBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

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
