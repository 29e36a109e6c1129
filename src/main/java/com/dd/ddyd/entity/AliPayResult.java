package com.dd.ddyd.entity;

/**
 * What PayTask.payV2 answers (its map turned into this bean): resultStatus 9000 paid, 8000 being
 * confirmed, 4000 failed; memo is the message, result the raw result text.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
