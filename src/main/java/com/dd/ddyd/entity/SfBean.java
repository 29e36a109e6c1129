/*
 * Types the route answer for the two carriers named above. The base CallBackBean is given
 * List<DataBean> as its type argument. Each DataBean wraps one AttributesBean with the place, time
 * and remark of a tracking step.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * The route answer of express ids 1 and 467 (status 1 is success).
 */
public class SfBean extends CallBackBean<List<SfBean.DataBean>> {

    public static class DataBean {
        private AttributesBean attributes;

        public AttributesBean getAttributes() {
            return attributes;
        }
    }

    public static class AttributesBean {
        private String accept_address;
        private String accept_time;
        private String remark;

        public String getAccept_address() {
            return accept_address;
        }

        public String getAccept_time() {
            return accept_time;
        }

        public String getRemark() {
            return remark;
        }
    }
}
