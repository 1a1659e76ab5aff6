/*
 * Fields shared by all element attributes; Type starts at -1 and Content at an empty string.
 */
package com.telrovex.powergrid.attributes;

public class BaseAttributes {
    //标志位
    public String ID;
    //要素类型
    public int Type = -1;
    //要素内容
    public String Content = "";
}
