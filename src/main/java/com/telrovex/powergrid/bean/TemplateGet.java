/*
 * Carries a template listing: a result code and description as strings, a total count, and a list
 * of DataBean entries. Each DataBean holds identity and content strings, width and height, offsets
 * and printer settings, groups of fields prefixed tExcel and rfid, and flags such as isLocal and
 * cableLabel. Most string fields start as "0" or empty rather than null, so reading them right
 * after construction gives a value. updateTime, series and the fields with no initializer start as
 * null or 0.
 */
package com.telrovex.powergrid.bean;

import java.util.List;

/**
 * Outer object: data stays null until setData is called, and getData returns the stored list
 * itself.
 */
public class TemplateGet {

    private String code;
    /**
     * An int set by the caller. It is not computed from data, so it need not equal data.size().
     */
    private int total;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    private List<DataBean> data;

    /**
     * Holds one entry. Numeric-looking settings such as width, height, print_speed and gap_length
     * are strings, so callers must parse them: Double.parseDouble("0") gives 0.0, while a blank or
     * non-numeric value throws NumberFormatException.
     */
    public static class DataBean {
        private int fixedLength;
        private int alignment;
        private boolean isLocal;
        private int blankArea;
        /**
         * The empty-string defaults mean getters on a new entry return "" rather than null, so
         * calling isEmpty() on them right away does not throw.
         */
        private String template_id = "";
        private String content = "";
        private String template_name = "";
        private String background_image = "";
        private String width = "0";
        private String height = "0";
        /**
         * Unlike width and height, the offsets are doubles; both start at 0.0.
         */
        private double offset_x=0;
        private double offset_y=0;
        /**
         * preview_image defaults to "0" while background_image defaults to "", so a check for an
         * unset image must differ between the two.
         */
        private String preview_image = "0";
        private String print_direction="0";
        private String print_concentration="0";
        private String print_speed="0";
        /**
         * paper_type, gap_length and the other printer settings default to the string "0", so a
         * new entry reads "0" for each rather than null or empty.
         */
        private String paper_type="0";
        private String gap_length="0";
        private String classification_id = "";
        private String client_type = "";
        private int action_type = 0;
        private String download_num = "0";
        private String paperDirection="0";
        private String tailDirection = "0";
        private String tailLength = "0";
        private String proportion = "0";
        private String adaptationModel = "0";
        private String specificationType = "";
        /**
         * Starts as an empty array, so getArrayModel returns a zero-length array rather than null
         * until setArrayModel replaces it. The setter keeps the array it is given, so passing null
         * makes the getter return null.
         */
        private int[] arrayModel = new int[0];
        /**
         * No initializer: updateTime and series read as null until set, unlike the other strings
         * in this class.
         */
        private String updateTime;
        private int cableLabel;
        /**
         * The rfid fields are public and also have getters and setters, so they can be changed
         * without going through the setters. rfidDataStep is a long, while the other rfid numbers
         * are ints.
         */
        public int rfidMode=0;
        public int rfidDataMode=0;
        public long rfidDataStep=0;
        public  String rfidContent="";
        /**
         * Starts at -1, the only negative default in this class, so an unset value can be told
         * apart from column index 0.
         */
        public int rfidDataSourceColIndex=-1;
        public String rfidDataSourceColName="";
        private int mirrorLabelType;
        private String series;

        public String getSeries() {
            return series;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public int getBlankArea() {
            return blankArea;
        }

        public void setBlankArea(int blankArea) {
            this.blankArea = blankArea;
        }

        public int getFixedLength() {
            return fixedLength;
        }

        public void setFixedLength(int fixedLength) {
            this.fixedLength = fixedLength;
        }

        public int getAlignment() {
            return alignment;
        }

        public void setAlignment(int alignment) {
            this.alignment = alignment;
        }



        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int[] getArrayModel() {
            return arrayModel;
        }

        public void setArrayModel(int[] arrayModel) {
            this.arrayModel = arrayModel;
        }

        /**
         * The tExcel accessors are named gettExcelState, settExcelState and so on. JavaBeans
         * leaves a name unchanged when its first two letters are capitals, so introspection
         * reports these properties as TExcelState, TExcelContent and TExcelName, not as the field
         * names.
         */
        private int tExcelState;
        private String tExcelContent="";
        private String tExcelName="";

        public String gettExcelName() {
            return tExcelName;
        }

        public void settExcelName(String tExcelName) {
            this.tExcelName = tExcelName;
        }

        /**
         * Starts empty and is included in full by toString, so a large value makes the string
         * output equally large.
         */
        private String base64 = "";

        public String getBase64() {
            return base64;
        }

        public void setBase64(String base64) {
            this.base64 = base64;
        }
        /**
         * The getter isLocal and the setter setLocal form a JavaBeans boolean property named
         * local, while the field is named isLocal.
         */
        public boolean isLocal() {
            return isLocal;
        }

        public void setLocal(boolean local) {
            isLocal = local;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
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

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public double getOffset_x() {
            return offset_x;
        }

        public void setOffset_x(double offset_x) {
            this.offset_x = offset_x;
        }

        public double getOffset_y() {
            return offset_y;
        }

        public void setOffset_y(double offset_y) {
            this.offset_y = offset_y;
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

        public String getPrint_concentration() {
            return print_concentration;
        }

        public void setPrint_concentration(String print_concentration) {
            this.print_concentration = print_concentration;
        }

        public String getPrint_speed() {
            return print_speed;
        }

        public void setPrint_speed(String print_speed) {
            this.print_speed = print_speed;
        }

        public String getPaper_type() {
            return paper_type;
        }

        public void setPaper_type(String paper_type) {
            this.paper_type = paper_type;
        }

        public String getGap_length() {
            return gap_length;
        }

        public void setGap_length(String gap_length) {
            this.gap_length = gap_length;
        }

        public String getClassification_id() {
            return classification_id;
        }

        public void setClassification_id(String classification_id) {
            this.classification_id = classification_id;
        }

        public String getClient_type() {
            return client_type;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public int getAction_type() {
            return action_type;
        }

        public void setAction_type(int action_type) {
            this.action_type = action_type;
        }

        public String getDownload_num() {
            return download_num;
        }

        public void setDownload_num(String download_num) {
            this.download_num = download_num;
        }

        public String getPaperDirection() {
            return paperDirection;
        }

        public void setPaperDirection(String paperDirection) {
            this.paperDirection = paperDirection;
        }

        public String getTailDirection() {
            return tailDirection;
        }

        public void setTailDirection(String tailDirection) {
            this.tailDirection = tailDirection;
        }

        public String getTailLength() {
            return tailLength;
        }

        public void setTailLength(String tailLength) {
            this.tailLength = tailLength;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public String getAdaptationModel() {
            return adaptationModel;
        }

        public void setAdaptationModel(String adaptationModel) {
            this.adaptationModel = adaptationModel;
        }

        public String getSpecificationType() {
            return specificationType;
        }

        public void setSpecificationType(String specificationType) {
            this.specificationType = specificationType;
        }

        public int getCableLabel() {
            return cableLabel;
        }

        public void setCableLabel(int cableLabel) {
            this.cableLabel = cableLabel;
        }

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

        public String getRfidDataSourceColName() {
            return rfidDataSourceColName;
        }

        public void setRfidDataSourceColName(String rfidDataSourceColName) {
            this.rfidDataSourceColName = rfidDataSourceColName;
        }

        /**
         * Lists most fields as name=value pairs; fixedLength, blankArea, action_type, arrayModel,
         * updateTime, mirrorLabelType, series and the six rfid fields do not appear. offset_x,
         * offset_y and alignment are numbers but are still wrapped in quotes, so with offset_x at
         * 0.0 the text reads offset_x='0.0'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "template_id='" + template_id + '\'' +
                    ", content='" + content + '\'' +
                    ", template_name='" + template_name + '\'' +
                    ", background_image='" + background_image + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    ", offset_x='" + offset_x + '\'' +
                    ", offset_y='" + offset_y + '\'' +
                    ", preview_image='" + preview_image + '\'' +
                    ", print_direction='" + print_direction + '\'' +
                    ", print_concentration='" + print_concentration + '\'' +
                    ", print_speed='" + print_speed + '\'' +
                    ", paper_type='" + paper_type + '\'' +
                    ", gap_length='" + gap_length + '\'' +
                    ", classification_id='" + classification_id + '\'' +
                    ", client_type='" + client_type + '\'' +
                    ", download_num='" + download_num + '\'' +
                    ", paperDirection='" + paperDirection + '\'' +
                    ", tailDirection='" + tailDirection + '\'' +
                    ", tailLength='" + tailLength + '\'' +
                    ", proportion='" + proportion + '\'' +
                    ", adaptationModel='" + adaptationModel + '\'' +
                    ", specificationType='" + specificationType + '\'' +
                    ", base64='" + base64 + '\'' +
                    ", cableLabel=" + cableLabel +
                    ", isLocal=" + isLocal +
                    ", tExcelState=" + tExcelState +
                    ", tExcelContent='" + tExcelContent + '\'' +
                    ", tExcelName='" + tExcelName + '\'' +
                    ", alignment='" + alignment + '\'' +
                    '}';
        }
    }
}
