package com.telrovex.sdk.utils;

/**
 * Image alignment; the ordinal is the ESC a value (0 left, 1 centre, 2 right).
 */
public enum PAlign {
    /**
     * The order is significant, because reordering these constants changes the ESC a byte that is
     * sent.
     */
    START, CENTER, END
}
