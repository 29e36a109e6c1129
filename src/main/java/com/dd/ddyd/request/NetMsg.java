/*
 * Holds one shared constant: the user-facing text for a network failure.
 */
package com.dd.ddyd.request;

public class NetMsg {
    public static final String ERROR_MSG = "网络出了点问题";
}
