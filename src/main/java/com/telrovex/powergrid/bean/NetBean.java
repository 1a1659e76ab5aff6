package com.telrovex.powergrid.bean;

/**
 * Result of lockExcel, lockTemplate and updateExcelStatus: code 0 means done.
 */
public class NetBean {
    /**
     * There is no data field, so only code and msg can be read from these answers.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
