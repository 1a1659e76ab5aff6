package com.telrovex.powergrid.bean;

/**
 * The latest version of the app (powerprint/api/open/getVersion) and the address it is downloaded from.
 */
public class VersionBean {
    /**
     * version is text. "1.10" sorts before "1.9" as a string, so compare the numeric parts
     * instead.
     */
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
