/*
 * Integer result codes: zero means success, and 1000 to 1003 mark unknown, parse, network and
 * protocol errors.
 */
package com.telrovex.powergrid.http.http.exception;

public interface ErrorType {
    /**
     * 成功
     */
    int SUCCESS = 0;

    /**
     * 未知的错误
     */
    int UNKNOWN = 1000;

    /**
     * 解析错误
     */
    int PARSE_ERROR = 1001;

    /**
     * 网络错误
     */
    int NETWORD_ERROR = 1002;

    /**
     * 协议出错
     */
    int HTTP_ERROR = 1003;


}
