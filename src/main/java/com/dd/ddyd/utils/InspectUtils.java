package com.dd.ddyd.utils;

public class InspectUtils {
    /**
     * True for a mainland mobile number: 11 digits, 1 then 3 to 9, e.g. "13800138000".
     */
    public static boolean checkCellphone(String cellphone) {
        return cellphone != null && cellphone.matches("1[3-9]\\d{9}");
    }
}
