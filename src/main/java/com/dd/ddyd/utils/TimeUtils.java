package com.dd.ddyd.utils;

import java.util.Date;

public class TimeUtils {
    /**
     * The time between two dates as days, hours and minutes, leading zero units left out, e.g.
     * "1天2小时5分钟", "2小时0分钟" or "5分钟". The order of the dates does not matter.
     */
    public static String getDatePoor(Date startDate, Date endDate) {
        long minutes = Math.abs(endDate.getTime() - startDate.getTime()) / 60000;
        long day = minutes / (24 * 60);
        long hour = minutes / 60 % 24;
        long min = minutes % 60;
        String poor = min + "分钟";
        if (day > 0 || hour > 0) {
            poor = hour + "小时" + poor;
        }
        if (day > 0) {
            poor = day + "天" + poor;
        }
        return poor;
    }
}
