package com.telrovex.sdk.utils;

/**
 * An ESC barcode: type is the GS k system (65 UPC-A ... 73 CODE128), width the module width,
 * height in dots, hrtPosition the GS H position of the human-readable text.
 */
public class Barcode {
    public byte type;
    public int width;
    public int height;
    public int hrtPosition;
    public String text;

    /**
     * Stores the values as given without range checks, so type must already be a GS k code.
     */
    public Barcode(byte type, int width, int height, int hrtPosition, String text) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.hrtPosition = hrtPosition;
        this.text = text;
    }
}
