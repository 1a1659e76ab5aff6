/*
 * Extends the base element fields with encoding, border and error-correction settings for a
 * two-dimensional barcode.
 */
package com.telrovex.powergrid.attributes;

public class Barcode2dAttriutes extends BaseAttributes {
    public int encode = 1;
    //边界
    public int blankSpace = 0;
    public int errorCorrectionLevel = 1;
}
