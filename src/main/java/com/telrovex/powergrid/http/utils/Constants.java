/*
 * Holds one shared string constant used as a log tag.
 */
package com.telrovex.powergrid.http.utils;

/**
 * 公共常量
 */
public class Constants {
    public static final String TAG = "test";

}
