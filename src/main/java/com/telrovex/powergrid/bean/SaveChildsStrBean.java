/*
 * Holds the settings for one piece of text: the content string, a step value, font style flags,
 * font index and family, text layout spacing, and an optional data-source column given by index
 * and name. It is a plain holder with no logic and no Serializable marker. Every field starts at 0
 * or null except dataSourceColIndex.
 */
package com.telrovex.powergrid.bean;

public class SaveChildsStrBean {
    /**
     * The accessors get_content and set_content keep the leading underscore, so JavaBeans
     * introspection sees a property named _content.
     */
    private String _content;
    private int ddStep;
    /**
     * The style flags fontBlod, fontItalic, fontUnderline and fontDelete are ints rather than
     * booleans. Any int can be stored, since nothing here limits them to 0 and 1.
     */
    private int fontBlod;
    private int fontItalic;
    private int fontUnderline;
    private float fontIndex;
    /**
     * Starts at -1, so an instance with no column chosen stays distinct from column 0.
     * dataSourceColName has no such default and stays null until set.
     */
    private int dataSourceColIndex=-1;
    private String dataSourceColName;
    private int fontDelete;
    private int datamode;
    private int textMode;
    /**
     * Layout values are floats, so fractional sizes such as 1.5 are kept exactly as given, without
     * rounding.
     */
    private float textRow;
    private float textRowSpace;
    private float textline;
    private float textCellSpace;
    private String familyName;

    public int getDdStep() {
        return ddStep;
    }

    public void setDdStep(int ddStep) {
        this.ddStep = ddStep;
    }

    public int getFontBlod() {
        return fontBlod;
    }

    public void setFontBlod(int fontBlod) {
        this.fontBlod = fontBlod;
    }

    public String get_content() {
        return _content;
    }

    public void set_content(String _content) {
        this._content = _content;
    }

    public int getFontItalic() {
        return fontItalic;
    }

    public void setFontItalic(int fontItalic) {
        this.fontItalic = fontItalic;
    }

    public int getFontUnderline() {
        return fontUnderline;
    }

    public void setFontUnderline(int fontUnderline) {
        this.fontUnderline = fontUnderline;
    }



    public float getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(float fontIndex) {
        this.fontIndex = fontIndex;
    }

    public int getDataSourceColIndex() {
        return dataSourceColIndex;
    }

    public void setDataSourceColIndex(int dataSourceColIndex) {
        this.dataSourceColIndex = dataSourceColIndex;
    }

    public String getDataSourceColName() {
        return dataSourceColName;
    }

    public void setDataSourceColName(String dataSourceColName) {
        this.dataSourceColName = dataSourceColName;
    }

    public int getFontDelete() {
        return fontDelete;
    }

    public void setFontDelete(int fontDelete) {
        this.fontDelete = fontDelete;
    }

    public int getDatamode() {
        return datamode;
    }

    public void setDatamode(int datamode) {
        this.datamode = datamode;
    }

    public int getTextMode() {
        return textMode;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public float getTextRow() {
        return textRow;
    }

    public void setTextRow(float textRow) {
        this.textRow = textRow;
    }

    public float getTextRowSpace() {
        return textRowSpace;
    }

    public void setTextRowSpace(float textRowSpace) {
        this.textRowSpace = textRowSpace;
    }

    public float getTextline() {
        return textline;
    }

    public void setTextline(float textline) {
        this.textline = textline;
    }

    public float getTextCellSpace() {
        return textCellSpace;
    }

    public void setTextCellSpace(float textCellSpace) {
        this.textCellSpace = textCellSpace;
    }
}
