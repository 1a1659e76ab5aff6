/*
 * Checked exception that wraps a cause with an integer error code and a public message field.
 */
package com.telrovex.powergrid.http.http.exception;

/**
 * 异常处理类
 */
public class ApiException extends Exception{
    public int code;
    public String message;

    public ApiException(Throwable e,int code) {
        super(e);
        this.code = code;
    }
}
