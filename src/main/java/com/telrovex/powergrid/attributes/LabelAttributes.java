package com.telrovex.powergrid.attributes;

/**
 * Label page settings; defaults to a portrait label 70 wide by 50 high.
 */
public class LabelAttributes extends BaseAttributes {
    //标签比例
    public float Scale = 0;
    //标签名称
    public String name = "新建标签";
    //标签高宽
    public float Height = 50;
    public float Width = 70;

    //标签方向 0-纵向 1-横向
    public int Direction = 0;
    //间隙
    public int Gap = 2;
    //精度
    public int Desnty = 6;
    //速度
    public int Speed = 2;
}
