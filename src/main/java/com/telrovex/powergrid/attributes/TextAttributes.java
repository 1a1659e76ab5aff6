package com.telrovex.powergrid.attributes;

/**
 * Text element settings; each on/off style field uses 0 for off and 1 for on.
 */
public class TextAttributes extends BaseAttributes{
    //自动换行
    public int autoWrap = 0;
    //字体设定
    public FontName fontName = new FontName();
    public float fontSize = 4.218f;
    public int currentSizeIndex = 6;
    public String currentSizeName = "二号";
    //文本对齐 0-横向靠左，纵向靠上，1-中 2 横向靠右,纵向靠下
    public int textAlign = 0;
    //字间距
    public FonyCharSpace rowCharSpace = new FonyCharSpace();
    /**
     * Separate from rowCharSpace.charSpace; both start at 1.
     */
    public float fontCharSpace = 1;
    //是否加粗 0-未加粗，1-加粗
    public int blod = 0;
    //是否斜体 0-否，1-是
    public int italics = 0;
    //是否下划线 0-否，1-是
    public int underLine = 0;
    //是否删除线 0-否，1-是
    public int deleteLine = 0;
}
