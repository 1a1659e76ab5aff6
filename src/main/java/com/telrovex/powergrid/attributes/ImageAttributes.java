package com.telrovex.powergrid.attributes;

/**
 * Picture element; defaults to binarised, non-tiled rendering.
 */
public class ImageAttributes extends BaseAttributes{
    //0-二值化  1-灰度  2-取色
    public int colorMode = 0;
    //0-非平铺 1-平铺
    public int tile = 0;
}
