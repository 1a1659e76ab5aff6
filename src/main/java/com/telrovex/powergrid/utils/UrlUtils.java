package com.telrovex.powergrid.utils;

/**
 * Server address setting: the backend's base URL, without a trailing slash. It points at this
 * machine by default and is read on every request, so setting it takes effect on the next call.
 */
public class UrlUtils {
    /**
     * Request paths are appended to this value, so it carries no trailing slash.
     */
    public static String server = "http://127.0.0.1:8080";
}
