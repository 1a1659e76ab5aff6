/*
 * Holds a font size choice as a preset index plus its value; fontSizes and fontModeName align by
 * index, so the default mode 10 maps to 3.7, and fontModeName has one extra final entry for a
 * custom size.
 */
package com.telrovex.powergrid.attributes;

/**
 * 字体大小
 */
public class FontSize {
    public int fontMode = 10;
    public float fontSize = 3.7f;
    public float[] fontSizes = new float[]{14.82f, 12.7f, 9.17f, 8.47f, 7.76f, 6.35f, 5.64f, 5.29f, 4.94f, 4.23f, 3.7f, 3.18f, 2.56f, 2.29f, 1.94f, 1.76f};
    public String[] fontModeName = new String[]{"初号", "小初", "一号", "小一", "二号", "小二", "三号", "小三", "四号", "小四", "五号", "小五", "六号", "小六", "七号", "八号","自定义"};
}
