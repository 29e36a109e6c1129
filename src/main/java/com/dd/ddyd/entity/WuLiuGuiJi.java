/*
 * Holds a parcel's tracking events as a list of place-and-time pairs, both kept as text.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * A parcel's tracking events; the carriers' own formats are mapped onto TracesBean too.
 */
public class WuLiuGuiJi {
    private List<TracesBean> traces;

    public List<TracesBean> getTraces() {
        return traces;
    }

    public static class TracesBean {
        private String acceptStation;
        private String acceptTime;

        public String getAcceptStation() {
            return acceptStation;
        }

        /**
         * The setters let code build TracesBean entries by hand from another route format and put
         * them into one list.
         */
        public void setAcceptStation(String acceptStation) {
            this.acceptStation = acceptStation;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }
    }
}
