/*
 * Turns bytes into uppercase hex, two digits per byte; masking with 0xff keeps negative bytes
 * correct, and null gives "".
 */
package com.telrovex.sdk.utils;

public class Utils {
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
