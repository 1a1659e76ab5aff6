/*
 * Serializable print-job settings with defaults such as copies, direction, density and speed, plus
 * the label strings shown beside each density and speed level.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import java.io.Serializable;

public class PrintInfo implements Cloneable, Serializable{
    public String series;//型号选择
    public int printCopies=1;//打印份数
    public int PageType=1;//码序类型
    public int cutPaper;//切纸次数
    public int PrintDirect=1;//打印模式
    public int blankArea=2;//空白区域
    public int[] arrayModel=new int[]{};
    public int PrintQuantity=2;//发送条码数量
    public int PrintDestiny=6;//打印浓度
    /**
     * There are 15 density labels and 5 speed labels; the `us` arrays hold only empty strings, and
     * the `tw` arrays match the plain ones.
     */
    public String[] PrintDestinyTips={"(最淡)","","","(较淡)","","(正常)","","","","","(较浓)","","","","(最浓)"};
    public String[] PrintDestinyTipsus={"","","","","","","","","","","","","","",""};
    public String[] PrintDestinyTipstw={"(最淡)","","","(较淡)","","(正常)","","","","","(较浓)","","","","(最浓)"};
    public int PrintSpeed=3;//打印速度
    public String[] PrintSpeedTips={"(最慢)","(较慢)","(正常)","(较快)","(最快)"};
    public String[] PrintSpeedTipsus={"","","","",""};
    public String[] PrintSpeedTipstw={"(最慢)","(较慢)","(正常)","(较快)","(最快)"};
    @Override
    public PrintInfo clone() throws CloneNotSupportedException {
        // `Object.clone` copies fields shallowly, so the clone shares `arrayModel` and the label
        // arrays with the original.
        return (PrintInfo) super.clone();
    }
}
