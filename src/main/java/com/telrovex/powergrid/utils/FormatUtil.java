package com.telrovex.powergrid.utils;

public class FormatUtil {

    /** True when the whole text matches the regex; false for null. */
    public static boolean isRegular(String text, String regex) {
        // matches needs the whole text to fit, so the regex needs no ^ or $ anchors.
        return text != null && text.matches(regex);
    }

    /** True when the text is one or more ASCII digits. */
    public static boolean isNumeric(String text) {
        // Empty text gives false.
        return text != null && text.matches("[0-9]+");
    }
}
