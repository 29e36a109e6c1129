package com.dd.ddyd.entity;

import java.util.List;

/**
 * Articles of one type (company profile, notices, VIP terms, sending promise).
 */
public class Contents {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One article; content is HTML.
     */
    public static class ListBean {
        private String title;
        private String summary;
        private String content;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
