/*
 * Carries an integer code and a text through EventBus; receivers choose what to do by the code,
 * such as 22 to 24 in ExcelDetailsActivity.
 */
package com.telrovex.powergrid.bean;

/**
 * EventBus message: a code and a text.
 */
public class EventMessageWrap {
    private int what;
    private String message;

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
