/*
 * Holds a label's print settings with their defaults, plus tip-text arrays with 15 density entries
 * and 5 speed entries.
 */
package com.telrovex.powergrid.print.core;

public class PrintInfo implements Cloneable {

    public int printCopies = 1;//打印张数

    public int PageType = 1;//标签模式

    public int labelCount = 1;//张数

    /**
     * Print multiplies this by 90 to get the rotation in degrees, so the default 1 turns the image
     * 90 degrees.
     */
    public int PrintDirect = 1;//布局

    public int blankArea = 2;//空白区

    public int[] arrayModel = new int[0];//编辑布局

    public int PrintQuantity = 2;//打印份数

    public int PrintDestiny = 6;//打印浓度

    public String[] PrintDestinyTips = {"(最淡)","","","(较淡)","","(正常)","","","","","(较浓)","","","","(最浓)"};
    public String[] PrintDestinyTipsus = {"","","","","","","","","","","","","","",""};
    public String[] PrintDestinyTipstw = {"(最淡)","","","(较淡)","","(正常)","","","","","(较浓)","","","","(最浓)"};

    public int PrintSpeed = 3;

    public String[] PrintSpeedTips = new String[]{"(最慢)","(较慢)","(正常)","(较快)","(最快)"};
    public String[] PrintSpeedTipsus = new String[]{"","","","",""};
    public String[] PrintSpeedTipstw = new String[]{"(最慢)","(较慢)","(正常)","(较快)","(最快)"};



    /**
     * 0裁--模式
     */

    public int cutPaper;

    public String series;

    /**
     * Object.clone makes a shallow copy, so a clone shares arrayModel and every tip array with the
     * original.
     */
    @Override
    public PrintInfo clone() throws CloneNotSupportedException {
        return (PrintInfo) super.clone();
    }
}
