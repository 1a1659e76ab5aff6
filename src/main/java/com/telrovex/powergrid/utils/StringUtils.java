package com.telrovex.powergrid.utils;

/**
 * Text checks and clean-ups used by the login screens and the label editor.
 */
public class StringUtils {

    /** True when the text holds a Khmer character (U+1780-U+17FF, U+19E0-U+19FF). */
    public static boolean textContainsKhmer(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '\u1780' && c <= '\u17FF') || (c >= '\u19E0' && c <= '\u19FF')) return true;
        }
        return false;
    }

    /** Mainland mobile number: 11 digits, starting 13-19. */
    public static boolean telephoneValidate(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Same rule as the register screen: 6 to 20 characters, not only digits, letters or _ # @. */
    public static boolean pwdValidate(String pwd) {
        // The lookaheads reject text that is all digits, all letters or all of _ # @. For example,
        // abc123 passes and 123456 fails.
        return pwd != null && pwd.matches("(?!^\\d+$)(?!^[a-zA-Z]+$)(?!^[_#@]+$).{6,20}");
    }

    /** True when the text parses as an int; false for null. */
    public static boolean isInteger(String text) {
        if (text == null) return false;
        try {
            // Surrounding spaces are allowed. Values beyond the int range give false.
            Integer.parseInt(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Makes text safe inside a quoted JSON value: drops line breaks, escapes \ and ". Null gives "". */
    public static String JsonFormat(String text) {
        if (text == null) return "";
        // Line breaks go before escaping. Backslashes are escaped before quotes, so the backslash
        // added to a quote is not doubled.
        return text.replace("\r", "").replace("\n", "").replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Turns "\r\n" and "\r" line breaks into "\n", the only break the label elements split on. */
    public static String unbreaks(String text) {
        if (text == null) return null;
        // "\r\n" is replaced first, so it becomes one break, not two.
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }
}
