package com.telrovex.powergrid.bean;

/**
 * An uploaded file (app/common/upload): its path on the server, relative to UrlUtils.server.
 */
public class UploadFileBean {
    /**
     * url holds only the path. Prefix UrlUtils.server to get the address to load.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
