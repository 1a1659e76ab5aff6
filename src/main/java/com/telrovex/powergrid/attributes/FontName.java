/*
 * Pairs a font's display name with the path of its font file, which starts empty; toString prints
 * both.
 */
package com.telrovex.powergrid.attributes;

public class FontName {
    public String name = "黑体";
    public String fontPath = "";

    @Override
    public String toString() {
        return "FontName{" +
                "name='" + name + '\'' +
                ", fontPath='" + fontPath + '\'' +
                '}';
    }
}
