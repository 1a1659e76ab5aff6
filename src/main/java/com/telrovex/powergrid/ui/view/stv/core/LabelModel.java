/*
 * Stores a saved label template as a LitePal database row: size in millimetres, print settings,
 * preview and print images as strings, cable-label tail settings, Excel and RFID data settings,
 * and the serialized template content. Public fields map to table columns, and the getters and
 * setters read and write them directly with no checks. The long constructor fills most columns in
 * one call, while the RFID columns, mirrorLabelType and arrayModel keep their declared defaults
 * unless set afterwards. toString gives a subset of the columns for logging.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class LabelModel extends LitePalSupport {
    /**
     * lid is the template's lookup key; the unique constraint makes inserting a second row with an
     * existing lid fail, and the empty default applies when no value is given.
     */
    @Column(defaultValue = "", unique = true)
    public String lid;

    /**
     * LitePal uses the field named id as the row's generated key; setId only changes the value
     * held in this object.
     */
    public long id;
    public String base64;//image:base64
    public String preview_image;
    public String print_direction = "0";// 打印方向
    public int paper_type = 2;// 纸张尺寸类型
    public String client_type = "1";// 客户端类型
    public int adaptation_model = 1;// 适配型号
    /**
     * offsetX defaults to 0 here while Label.offsetX defaults to -0.5, so a model made with the
     * no-argument constructor and never given an offset holds 0.
     */
    public double offsetX = 0;
    public double offsetY = 0;
    public String rfidContent; // rfid内容
    public String rfidDataSourceColName;
    /**
     * Starts as an empty array rather than null, so callers can read its length without a null
     * check.
     */
    public int[] arrayModel = new int[]{};
    public String content;
    public String template_name;
    public String background_image;
    public float width;//mm
    public float height;//mm

    /**
     * tailDirection defaults to 0 here while Label's tailDirectionInt defaults to 1, so the two
     * only agree when the value is passed across.
     */
    public int cableLabel = 0; // 0-普通，1-电缆
    public int tailDirection = 0; // 0-上,1-下,2-左,3-右
    public double tailLength = 0;
    /**
     * printDestiny and printSpeed start at 6 and 3; the long constructor replaces both with the
     * caller's values.
     */
    public int printDestiny = 6;
    public int printSpeed = 3;

    public int mirrorLabelType = 0;  // 翻转 0-不翻转（复位),1-翻转
    public int tExcelState = 0;  // 0-不启用，1-开启
    public String tExcelContent; // excel table json
    public String tExcelName; // 文件名
    public String series;
    public int fixedLength = 0;
    public String updateTime;
    public int alignment = 0; // 标签纸直打、热转印打标对齐方式 0-左对齐，1-居中，2-右对齐
    public int blankArea = 0; // 标签空白区

    public int rfidMode = 0;// 0-不启用 1-RFID内容
    public int rfidDataMode = 0;  // rfid每次变化值的操作 0-不步进，1-递增，2-递减
    public long rfidDataStep = 0; // 每次步进变化的值
    /**
     * These four RFID columns are not set by the long constructor; a row built with it keeps these
     * defaults, including -1 for no linked column.
     */
    public int rfidDataSourceColIndex = -1;  // Excel数据动态列索引，默认 -1 表示 不关联，一般从 0 开始

    /**
     * No-argument constructor that LitePal needs to build instances when reading rows; every field
     * keeps its declared default.
     */
    public LabelModel() {

    }

    /**
     * width and height arrive as int and widen to the float columns, so a size such as 70.5 mm can
     * only be stored through setWidth or setHeight afterwards.
     */
    public LabelModel(
            String lid,
            String template_name,// 模板名称
            String content,// 模板内容
            String background_image,//背景图片
            int width,// 模板纸张宽度
            int height,// 模板纸张长度
            String base64,// 打印图片数据
            String preview_image,// 模板预览图片
            String print_direction,// 打印方向
            int paper_type,// 纸张尺寸类型
            int adaptation_model,// 适配型号
            int cableLabel, // 0-普通，1-电缆
            int tailDirection, // 0-上,1-下,2-左,3-右
            double tailLength,
            int printDestiny,            // 浓度
            int printSpeed,              // 速度
            int tExcelState, String tExcelContent, String tExcelName, String series,
            String updateTime
            , int fixedLength
            , int alignment
            , int blankArea
            , double offsetX
            , double offsetY) {
        this.lid = lid;
        this.template_name = template_name;
        this.content = content;
        this.background_image = background_image;
        this.width = width;
        this.height = height;
        this.base64 = base64;
        this.preview_image = preview_image;
        this.print_direction = print_direction;
        this.paper_type = paper_type;
        // client_type has no parameter and is fixed to 1 here; setClient_type changes it later.
        this.client_type = "1";
        this.adaptation_model = adaptation_model;
        this.cableLabel = cableLabel;
        this.tailDirection = tailDirection;
        this.tailLength = tailLength;
        this.printDestiny = printDestiny;
        this.printSpeed = printSpeed;
        this.tExcelState = tExcelState;
        this.tExcelContent = tExcelContent;
        this.tExcelName = tExcelName;
        this.tExcelName = tExcelName;
        this.series = series;
        this.fixedLength = fixedLength;
        this.updateTime = updateTime;
        this.alignment = alignment;
        this.blankArea = blankArea;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The accessors from here on read or write their field directly, with no validation.
     */
    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }

    public String getPrint_direction() {
        return print_direction;
    }

    public void setPrint_direction(String print_direction) {
        this.print_direction = print_direction;
    }

    public int getPaper_type() {
        return paper_type;
    }

    public void setPaper_type(int paper_type) {
        this.paper_type = paper_type;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public int getAdaptation_model() {
        return adaptation_model;
    }

    public void setAdaptation_model(int adaptation_model) {
        this.adaptation_model = adaptation_model;
    }

    public int getCableLabel() {
        return cableLabel;
    }

    public void setCableLabel(int cableLabel) {
        this.cableLabel = cableLabel;
    }

    public int getTailDirection() {
        return tailDirection;
    }

    public void setTailDirection(int tailDirection) {
        this.tailDirection = tailDirection;
    }

    public double getTailLength() {
        return tailLength;
    }

    public void setTailLength(double tailLength) {
        this.tailLength = tailLength;
    }

    public int getPrintDestiny() {
        return printDestiny;
    }

    public void setPrintDestiny(int printDestiny) {
        this.printDestiny = printDestiny;
    }

    public int getPrintSpeed() {
        return printSpeed;
    }

    public void setPrintSpeed(int printSpeed) {
        this.printSpeed = printSpeed;
    }

    /**
     * These names keep the field's lowercase t, as gettExcelState and settExcelState, so callers
     * must use that exact spelling.
     */
    public int gettExcelState() {
        return tExcelState;
    }

    public void settExcelState(int tExcelState) {
        this.tExcelState = tExcelState;
    }

    public String gettExcelContent() {
        return tExcelContent;
    }

    public void settExcelContent(String tExcelContent) {
        this.tExcelContent = tExcelContent;
    }

    public String gettExcelName() {
        return tExcelName;
    }

    public void settExcelName(String tExcelName) {
        this.tExcelName = tExcelName;
    }

    /**
     * Returns the stored array itself, so edits made through it change this object.
     */
    public int[] getArrayModel() {
        return arrayModel;
    }

    public void setArrayModel(int[] arrayModel) {
        this.arrayModel = arrayModel;
    }

    public int getMirrorLabelType() {
        return mirrorLabelType;
    }

    public void setMirrorLabelType(int mirrorLabelType) {
        this.mirrorLabelType = mirrorLabelType;
    }

    public int getRfidMode() {
        return rfidMode;
    }

    public void setRfidMode(int rfidMode) {
        this.rfidMode = rfidMode;
    }

    public int getRfidDataMode() {
        return rfidDataMode;
    }

    public void setRfidDataMode(int rfidDataMode) {
        this.rfidDataMode = rfidDataMode;
    }

    public long getRfidDataStep() {
        return rfidDataStep;
    }

    public void setRfidDataStep(long rfidDataStep) {
        this.rfidDataStep = rfidDataStep;
    }

    public String getRfidContent() {
        return rfidContent;
    }

    public void setRfidContent(String rfidContent) {
        this.rfidContent = rfidContent;
    }

    public int getRfidDataSourceColIndex() {
        return rfidDataSourceColIndex;
    }

    public void setRfidDataSourceColIndex(int rfidDataSourceColIndex) {
        this.rfidDataSourceColIndex = rfidDataSourceColIndex;
    }

    /**
     * rfidDataSourceColName is set only through this setter; neither constructor assigns it, so it
     * is null on a new object.
     */
    public String getRfidDataSourceColName() {
        return rfidDataSourceColName;
    }

    public void setRfidDataSourceColName(String rfidDataSourceColName) {
        this.rfidDataSourceColName = rfidDataSourceColName;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getFixedLength() {
        return fixedLength;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setFixedLength(int fixedLength) {
        this.fixedLength = fixedLength;
    }

    public int getBlankArea() {
        return blankArea;
    }

    public void setBlankArea(int blankArea) {
        this.blankArea = blankArea;
    }

    /**
     * The offset accessors use the names offset_x and offset_y but read and write offsetX and
     * offsetY.
     */
    public double getOffset_x() {
        return offsetX;
    }

    public void setOffset_x(double offset_x) {
        this.offsetX = offset_x;
    }

    public double getOffset_y() {
        return offsetY;
    }

    public void setOffset_y(double offset_y) {
        this.offsetY = offset_y;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of identity, size, print and cable settings; base64 and content
        // are included in full, so the result grows with the image data, and the Excel and RFID
        // columns are left out.
        return "LabelModel{" +
                "lid='" + lid + '\'' +
                ", content='" + content + '\'' +
                ", template_name='" + template_name + '\'' +
                ", background_image='" + background_image + '\'' +
                ", width=" + width + '\'' +
                ", height=" + height + '\'' +
                ", base64='" + base64 + '\'' +
                ", preview_image='" + preview_image + '\'' +
                ", print_direction='" + print_direction + '\'' +
                ", paper_type=" + paper_type + '\'' +
                ", client_type='" + client_type + '\'' +
                ", adaptation_model=" + adaptation_model +
                ", cableLabel=" + cableLabel + '\'' +
                ", tailDirection=" + tailDirection + '\'' +
                ", tailLength=" + tailLength + '\'' +
                ", printDestiny=" + printDestiny + '\'' +
                ", series=" + series + '\'' +
                ", fixedLength=" + fixedLength + '\'' +
                ", updateTime=" + updateTime + '\'' +
                ", alignment=" + alignment + '\'' +
                ", blankArea=" + blankArea + '\'' +
                ", offsetX='" + offsetX + '\'' +
                ", offsetY='" + offsetY + '\'' +
                '}';
    }
}
