/*
 * Holds the settings of a one-dimensional barcode element on top of the shared base fields: the
 * caption font and size, alignment, encoding and where the caption sits.
 */
package com.telrovex.powergrid.attributes;

public class Barcode1dAttributes extends BaseAttributes{
    //字体设定
    public FontName fontName = new FontName();
    public float fontSize = 4.218f;
    /**
     * currentSizeIndex and currentSizeName record the chosen preset next to the numeric fontSize;
     * nothing in this class keeps the three in step.
     */
    public int currentSizeIndex = 22;
    public String currentSizeName = "小四号";
    //文本对齐 0-左，1-中 2 右
    public int textAlign = 1;
    //编码方式
    public int Encode = 3;
    //字符放置位置 1 码上 2 码下
    public int fontPlace = 2;

    @Override
    public String toString() {
        return "Barcode1dAttributes{" +
                "fontName=" + fontName +
                ", fontSize=" + fontSize +
                ", currentSizeIndex=" + currentSizeIndex +
                ", currentSizeName='" + currentSizeName + '\'' +
                ", textAlign=" + textAlign +
                ", Encode=" + Encode +
                ", fontPlace=" + fontPlace +
                '}';
    }
}
