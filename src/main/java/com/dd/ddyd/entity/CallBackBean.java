package com.dd.ddyd.entity;

/**
 * The backend's common answer: status 1 is success, msg the server's message, data the payload.
 */
public class CallBackBean<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
