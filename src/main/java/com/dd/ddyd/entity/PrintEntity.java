package com.dd.ddyd.entity;

/**
 * A waybill ready for the label printer: its printer commands.
 */
public class PrintEntity {
    private String cmdContent;

    public String getCmdContent() {
        return cmdContent;
    }
}
