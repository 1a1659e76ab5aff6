package com.telrovex.powergrid.http.http.exception;

/**
 * A server answer whose code is not 0: carries that code and the server's message.
 */
public class ServerException extends RuntimeException {
    public int code;
    /**
     * This field duplicates getMessage(). BaseSubscriber reads it and code directly.
     */
    public String message;

    public ServerException(String msg, int code) {
        super(msg);
        this.message = msg;
        this.code = code;
    }
}
