package com.telrovex.powergrid.bean;

/**
 * The user agreement or privacy policy, as HTML.
 */
public class UserLicenseBean {
    /**
     * The text is markup and shows raw tags unless it is rendered as HTML.
     */
    private String text;

    public String getText() {
        return text;
    }
}
