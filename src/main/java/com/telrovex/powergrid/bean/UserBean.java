/*
 * The signed-in user's login name and display nickname, both read-only once filled.
 */
package com.telrovex.powergrid.bean;

/**
 * The logged-in user (app/getInfo).
 */
public class UserBean {
    private String userName;
    private String nickName;

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }
}
