package com.telrovex.powergrid.http.entity;

/**
 * Envelope of every server answer: code 0 means success, msg is the text shown to the user and
 * data is the payload.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    /**
     * data can be null even when code is 0. DefaultTransformer passes it on unchanged.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
