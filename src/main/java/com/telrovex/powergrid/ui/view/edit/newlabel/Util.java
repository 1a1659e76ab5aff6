/*
 * Converts label templates between four forms: the editor's in-memory Label with its element list,
 * the LabelModel saved locally, the TemplateGet.DataBean used for server templates, and a JSON
 * array of element objects. Saving goes through getLabelModel, which stamps an update time and
 * calls convertElements2Json. Loading goes through getLabel, which calls convertJson2Elements to
 * rebuild each element and its typeface. Positions and sizes are divided by 8 and a scale when
 * written and multiplied back when read, and font sizes are stored as real sizes mapped to and
 * from indexes in Global.fontRealArr. getDisplayLength and getViewLength invert each other along
 * the print axis, using a margin taken from getBlankAreaF.
 */
package com.telrovex.powergrid.ui.view.edit.newlabel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrovex.powergrid.bean.SaveChildsStrBean;
import com.telrovex.powergrid.bean.TableMergeBean;
import com.telrovex.powergrid.bean.TemplateGet;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.core.Barcode1dElement;
import com.telrovex.powergrid.ui.view.stv.core.Barcode2dElement;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.Element;
import com.telrovex.powergrid.ui.view.stv.core.ImageElement;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.LabelModel;
import com.telrovex.powergrid.ui.view.stv.core.LineElement;
import com.telrovex.powergrid.ui.view.stv.core.LogoElement;
import com.telrovex.powergrid.ui.view.stv.core.RectElement;
import com.telrovex.powergrid.ui.view.stv.core.TableElement;
import com.telrovex.powergrid.ui.view.stv.core.TextElement;
import com.telrovex.powergrid.ui.view.stv.core.TimeElement;
import com.telrovex.powergrid.ui.view.stv.tool.Global;
import com.telrovex.powergrid.utils.BitmapUtils;
import com.telrovex.powergrid.utils.DrawtableUtil;
import com.telrovex.powergrid.utils.StringUtils;
import com.telrovex.sdk.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存标签；处理元素和模版相关。
 */
public class Util {
    /**
     * 模版 由Label转换LabelModel
     * @param oldDataIndex rfid数据源列名
     */
    @NotNull
    public static LabelModel getLabelModel(Label label, String base64, String oldDataIndex) {
        // Copies every saved field from the label, its printInfo and the static editor view into a
        // new model. The label passed in is also changed, because its updateTime is overwritten
        // with the save time.
        LabelModel labelModel = new LabelModel();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 获取当前时间
        Date nowDate = new Date();
        // The same formatted string goes to both the label and the model, so the in-memory label
        // and the saved copy agree on their update time, to whole seconds in the device's default
        // time zone.
        label.updateTime=sdf.format(nowDate);
        labelModel.updateTime=label.updateTime;
        labelModel.lid = label.LabelId;
        labelModel.template_name = label.LabelName;
        // The element list becomes a single JSON array string here; convertElements2Json defines
        // the keys written for each element type.
        labelModel.content = Util.convertElements2Json(label.Elements);
        labelModel.background_image = label.backGroundImageUrl;
        labelModel.width = label.Width;
        labelModel.height = label.Height;
        labelModel.offsetX = label.offsetX;
        labelModel.offsetY = label.offsetY;
        labelModel.base64 = base64;
        labelModel.preview_image = label.preview_image;
        // 大于5视为角度，按 角度/90 保存为0-3。
        if(label.printInfo.PrintDirect>5){
            labelModel.print_direction = String.valueOf(label.printInfo.PrintDirect / 90);
        }else{
            labelModel.print_direction = String.valueOf(label.printInfo.PrintDirect);
        }
        labelModel.paper_type = label.printInfo.PageType;

        labelModel.arrayModel = label.printInfo.arrayModel;
        labelModel.series = label.printInfo.series;
        // Cable label, tail direction and tail length come from the label's own fields, not from
        // printInfo.
        labelModel.cableLabel = label.isCableLabelInt;
        labelModel.tailDirection = label.tailDirectionInt;
        labelModel.tailLength = label.tailLengthDouble;
        labelModel.printDestiny = label.printInfo.PrintDestiny;
        labelModel.printSpeed = label.printInfo.PrintSpeed;

        // 镜像标签类型
        labelModel.mirrorLabelType = label.mirrorLabelType;
        // rfid
        labelModel.rfidMode = label.rfidMode;
        // RFID mode, data mode, step, content and column index are copied unchanged.
        labelModel.rfidDataMode = label.rfidDataMode;
        labelModel.rfidDataStep = label.rfidDataStep;
        labelModel.rfidContent = label.rfidContent;
        labelModel.rfidDataSourceColIndex = label.rfidDataSourceColIndex;
        // The saved column name is the oldDataIndex argument, not a label field, so the caller
        // decides which name is stored.
        labelModel.rfidDataSourceColName = oldDataIndex;

        // 内存中有excel数据源时一并保存
        if (DrawArea.dragView != null && DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0) {
            labelModel.tExcelState = 1;
            // The whole data source is stored inline as Gson JSON text, so the saved template
            // carries its own rows.
            labelModel.tExcelContent = new Gson().toJson(DrawArea.dragView.lb.excelDataSource);
            labelModel.tExcelName = DrawArea.dragView.excelFileName;// 保存EXCEL文件名。
        }

        // 固定打印长度
        labelModel.fixedLength = label.fixedLength;
        // 内容对齐方向
        labelModel.alignment = label.alignment;
        // On the label the blank area sits in printInfo, but on the model it is a top-level field.
        labelModel.blankArea = label.printInfo.blankArea;

        return labelModel;
    }

    /**
     * 把服务器获取的模版数据转为本地label
     * @param item 服务器获取的模版数据。
     * @return Label模版数据
     */
    public static Label getLabel(TemplateGet.DataBean item, Context context) {
        // Starts from a placeholder label of 100 by 100. Width and Height are overwritten below,
        // but the element JSON is parsed first, while the label still has this size, using its
        // current scale.
        Label label = new Label("", 100, 100);
        label.LabelId = item.getTemplate_id();
        label.LabelName = item.getTemplate_name();
        // withTime is true, so time elements loaded through this path are built with the device's
        // current time.
        label.Elements = Util.convertJson2Elements(context, label, item.getContent(), true);
        // A null or empty background URL becomes an empty string.
        label.backGroundImageUrl = (!TextUtils.isEmpty(item.getBackground_image()) ? item.getBackground_image() : "");
        label.preview_image = item.getPreview_image();
        String width = item.getWidth();
        // A width that is not a number sets 0 instead of aborting the whole load; height works the
        // same way.
        try {
            label.Width = Float.valueOf(width);
        } catch (NumberFormatException e) {
            label.Width = 0;
        }
        String height = item.getHeight();
        try {
            label.Height = Float.valueOf(height);
        } catch (NumberFormatException e) {
            label.Height = 0;
        }

        String printDirection = item.getPrint_direction();
        // Only an integer string is used; anything else gives direction 0. getLabelModel saves
        // directions above 5 divided by 90, and nothing here multiplies them back.
        if (!TextUtils.isEmpty(printDirection) && StringUtils.isInteger(printDirection)) {
            label.printInfo.PrintDirect = Integer.valueOf(printDirection);
        } else {
            label.printInfo.PrintDirect = 0;
        }
        String paperType = item.getPaper_type();

        // Paper type falls back to 2 when the string is missing or is not an integer.
        if (!TextUtils.isEmpty(paperType) && StringUtils.isInteger(paperType)) {
            label.printInfo.PageType = Integer.valueOf(paperType);
        } else {
            label.printInfo.PageType = 2;//默认
        }
        String adaptationModel = item.getAdaptationModel();
        if (TextUtils.isEmpty(adaptationModel) || !StringUtils.isInteger(adaptationModel)) {
            adaptationModel = "0";//默认
        }
        // 没有兼容型号数组时用adaptationModel生成。
        if (item.getArrayModel() == null || item.getArrayModel().length <= 0) {
            // With no compatible-model array, a one-entry array is built from adaptationModel and
            // written back into the item passed in, so the caller's bean changes too. Example:
            // adaptationModel "abc" is replaced by "0", which gives {0}.
            item.setArrayModel(new int[]{Integer.valueOf(adaptationModel)});
        }
        label.printInfo.arrayModel = item.getArrayModel();
        label.printInfo.series = item.getSeries();

        label.offsetX = item.getOffset_x();
        label.offsetY = item.getOffset_y();
        // Print density defaults to 6 and speed to 3 when their strings are not integers.
        label.printInfo.PrintDestiny = !StringUtils.isInteger(item.getPrint_concentration()) ? 6 : Integer.valueOf(item.getPrint_concentration());
        label.printInfo.PrintSpeed = !StringUtils.isInteger(item.getPrint_speed()) ? 3 : Integer.valueOf(item.getPrint_speed());

        label.fixedLength=item.getFixedLength();
        label.alignment=item.getAlignment();

        label.printInfo.blankArea=item.getBlankArea();

        // 同步模版更新时间
        label.updateTime=item.getUpdateTime();

        return label;
    }

    /**
     * LabelModel转换为DataBean
     * @param labelModel label数据
     * @return 获取的服务数据
     */
    @NotNull
    public static TemplateGet.DataBean getDataBean(LabelModel labelModel) {
        // Reverses getLabelModel: builds the bean shape used for server templates from a saved
        // model, turning numeric fields into strings with String.valueOf so that getLabel can
        // parse them again.
        TemplateGet.DataBean item = new TemplateGet.DataBean();
        item.setTemplate_id(labelModel.getLid());
        item.setContent(labelModel.getContent());
        item.setTemplate_name(labelModel.getTemplate_name());
        item.setBackground_image(labelModel.getBackground_image());
        // Width and height become decimal strings, so 40.0f gives "40.0", which getLabel reads
        // back with Float.valueOf.
        item.setWidth(String.valueOf(labelModel.getWidth()));
        item.setHeight(String.valueOf(labelModel.getHeight()));
        item.setOffset_x(labelModel.offsetX);
        item.setOffset_y(labelModel.offsetY);
        item.setPreview_image(labelModel.getPreview_image());
        item.setPrint_direction(labelModel.getPrint_direction());
        // Speed and density are turned into strings here. getLabel uses 3 and 6 in their place
        // when such a string is not an integer.
        item.setPrint_speed(String.valueOf(labelModel.getPrintSpeed()));
        item.setPrint_concentration(String.valueOf(labelModel.getPrintDestiny()));
        item.setPaper_type(String.valueOf(labelModel.getPaper_type()));
        item.setTailDirection(String.valueOf(labelModel.getTailDirection()));
        item.setTailLength(String.valueOf(labelModel.getTailLength()));
        item.setCableLabel(labelModel.getCableLabel());
        item.setAdaptationModel(String.valueOf(labelModel.getAdaptation_model()));
        // Every bean built here has local set to true.
        item.setLocal(true);
        item.setBase64(labelModel.getBase64());
        item.setArrayModel(labelModel.getArrayModel());
        item.setSeries(labelModel.series);

        // 镜像标签类型
        item.setMirrorLabelType(labelModel.getMirrorLabelType());
        // rfid
        item.setRfidMode(labelModel.getRfidMode());
        item.setRfidDataMode(labelModel.getRfidDataMode());
        item.setRfidContent(labelModel.getRfidContent());
        item.setRfidDataStep(labelModel.getRfidDataStep());
        item.setRfidDataSourceColName(labelModel.getRfidDataSourceColName());
        // 表格数据源
        item.settExcelState(labelModel.gettExcelState());
        item.settExcelName(labelModel.gettExcelName());
        item.settExcelContent(labelModel.gettExcelContent());

        item.setRfidDataSourceColIndex(labelModel.getRfidDataSourceColIndex());
        item.setAlignment(labelModel.alignment);
        item.setBlankArea(labelModel.blankArea);
        item.setFixedLength(labelModel.fixedLength);
        item.setUpdateTime(labelModel.updateTime);
        return item;
    }

    /**
     * 标签保存时：用于保存标签body内容。
     */
    public static String convertElements2Json(List<BaseElement> Elements) {
        // Builds the JSON array by hand, with one object per element in list order. nEcnt only
        // decides whether a comma comes before an object, and an empty list gives "[]".
        StringBuilder jb = new StringBuilder();
        int nEcnt = 0;
        jb.append("[");
        for (BaseElement el : Elements) {
            if (nEcnt > 0) {
                jb.append(",");
            }
            nEcnt++;
            jb.append("{");
            // Every object starts with type and marks. The type is written as a quoted string,
            // which org.json's getInt still parses when reading back.
            jb.append("\"type\":\"" + el.type + "\",");
            jb.append("\"marks\":" + JSONObject.quote(el.marks) + ",");
            // Each case writes the keys that convertJson2Elements reads for that type, and an
            // unknown type writes only type and marks. Most numbers are written as quoted strings,
            // and free text such as content and names goes through JSONObject.quote so that quotes
            // and backslashes are escaped.
            switch (el.type) {
                case 1:
                    // text
                    jb.append("\"_content\":" + JSONObject.quote(el._content) + ",");
                    // The data source column index, column name, input mode (key datamode) and
                    // step are written for text and for both barcode types.
                    jb.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jb.append("\"dataSourceColName\":" + JSONObject.quote(el.dataSourceColName) + ",");
                    jb.append("\"datamode\":\"" + el.inputMode + "\",");
                    jb.append("\"ddStep\":\"" + el.ddStep + "\",");

                    // The family name is quoted because it is later used as a prefix to pick a
                    // font file from dfonts.
                    jb.append("\"familyName\":" + JSONObject.quote(el.familyName) + ",");

                    jb.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jb.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    // 字号索引转为实际字号保存
                    float fontSize=Index2Threshold(el.fontIndex);
                    jb.append("\"fontIndex\":\"" + fontSize + "\",");
                    jb.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jb.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");


                    // Geometry is stored as pixels divided by 8 and by the element's scale: with
                    // scale 2, a height of 48 pixels is saved as "3.0". The loader multiplies by 8
                    // and the label's scale to get pixels back.
                    jb.append("\"height\":\"" + el.height / 8 / el.scale + "\",");
                    // Saved as "1" or "0"; the loader treats 0 as false and any other number as
                    // true.
                    jb.append("\"isAntiWhite\":\"" + (el.isAntiWhite ? "1" : "0") + "\",");
                    jb.append("\"isLock\":\"" + el.isLock + "\",");
                    jb.append("\"left\":\"" + el.left / 8 / el.scale + "\",");
                    // rate is written unscaled. On load it is read and then passed to el.rate()
                    // after init.
                    jb.append("\"rate\":\"" + el.rate + "\",");
                    jb.append("\"textCellSpace\":\"" + el.textCellSpace + "\",");
                    jb.append("\"textMode\":\"" + el.textMode + "\",");
                    jb.append("\"textRowSpace\":\"" + el.textRowSpace + "\",");
                    jb.append("\"top\":\"" + el.top / 8 / el.scale + "\",");
                    // The last key of each case has no trailing comma, because the closing brace
                    // is appended after the switch.
                    jb.append("\"width\":\"" + el.width / 8 / el.scale + "\"");

                    break;
                case 6:
                    // line
                    jb.append("\"height\":\"" + el.height / 8 / el.scale + "\",");

                    jb.append("\"isLock\":\"" + el.isLock + "\",");
                    jb.append("\"left\":\"" + el.left / 8 / el.scale + "\",");

                    // Line spacing and line type are written as they are, without the divide-by-8
                    // scaling applied to geometry.
                    jb.append("\"lineSpace\":\"" + ((LineElement) el).lineSpace + "\",");
                    jb.append("\"lineType\":\"" + ((LineElement) el).lineType + "\",");
                    jb.append("\"rate\":\"" + el.rate + "\",");

                    jb.append("\"top\":\"" + el.top / 8 / el.scale + "\",");

                    jb.append("\"width\":\"" + el.width / 8 / el.scale + "\"");
                    break;
                case 7:
                    // rect
                    jb.append("\"fillRect\":\"" + ((RectElement) el).fillRect + "\",");
                    jb.append("\"height\":\"" + el.height / 8 / el.scale + "\",");

                    jb.append("\"isLock\":\"" + el.isLock + "\",");
                    jb.append("\"left\":\"" + el.left / 8 / el.scale + "\",");

                    jb.append("\"lineType\":\"" + ((RectElement) el).lineType + "\",");
                    // The key is lineWidth but the field is lineStrokeWidth; the loader reads
                    // lineWidth back into lineStrokeWidth, unscaled.
                    jb.append("\"lineWidth\":\"" + ((RectElement) el).lineStrokeWidth + "\",");
                    // rectRound, lineStyle and numberEdges are optional when loading, so a
                    // rectangle saved without them still loads with its constructor values.
                    jb.append("\"rectRound\":\"" + ((RectElement) el).rectRound + "\",");
                    jb.append("\"lineStyle\":\"" + ((RectElement) el).lineStyle + "\",");
                    jb.append("\"numberEdges\":\"" + ((RectElement) el).numberEdges + "\",");
                    jb.append("\"rate\":\"" + el.rate + "\",");

                    jb.append("\"top\":\"" + el.top / 8 / el.scale + "\",");

                    jb.append("\"width\":\"" + el.width / 8 / el.scale + "\"");
                    break;
                case 2:
                    // bar1
                    jb.append("\"_content\":" + JSONObject.quote(el._content) + ",");
                    jb.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jb.append("\"dataSourceColName\":" + JSONObject.quote(el.dataSourceColName) + ",");
                    jb.append("\"datamode\":\"" + el.inputMode + "\",");
                    jb.append("\"ddStep\":\"" + el.ddStep + "\",");

                    // 1d条码的bformat用encoding字段保存
                    jb.append("\"encoding\":\"" + el.bformat + "\",");

                    jb.append("\"familyName\":" + JSONObject.quote(el.familyName) + ",");

                    jb.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jb.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    // Barcode and time fonts use the same index-to-size conversion as text.
                    jb.append("\"fontIndex\":\"" + Index2Threshold(el.fontIndex) + "\",");
                    jb.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jb.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");

                    jb.append("\"height\":\"" + el.height / 8 / el.scale + "\",");

                    jb.append("\"isLock\":\"" + el.isLock + "\",");
                    jb.append("\"left\":\"" + el.left / 8 / el.scale + "\",");

                    jb.append("\"rate\":\"" + el.rate + "\",");
                    jb.append("\"textMode\":\"" + el.textMode + "\",");
                    jb.append("\"textPlace\":\"" + el.textPlace + "\",");

                    jb.append("\"top\":\"" + el.top / 8 / el.scale + "\",");

                    jb.append("\"width\":\"" + el.width / 8 / el.scale + "\"");
                    break;
                case 3:
                    // bar2 qrcode
                    jb.append("\"_content\":" + JSONObject.quote(el._content) + ",");
                    jb.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jb.append("\"dataSourceColName\":" + JSONObject.quote(el.dataSourceColName) + ",");
                    jb.append("\"datamode\":\"" + el.inputMode + "\",");
                    jb.append("\"ddStep\":\"" + el.ddStep + "\",");

                    // For a 2D code the encoding key holds the element's encoding. Type 2 reuses
                    // the same key for bformat, so the meaning of this key depends on the type.
                    jb.append("\"encoding\":\"" + el.encoding + "\",");

                    jb.append("\"height\":\"" + el.height / 8 / el.scale + "\",");

                    // isShowLogo is written as 1 or 0. On load a missing key counts as 0, so JSON
                    // without it loads as a code without a logo.
                    jb.append("\"isLock\":\"" + el.isLock + "\",");
                    // 2d条码带logo
                    jb.append("\"isShowLogo\":\"" + (el.isShowLogo ? 1 : 0) + "\",");

                    jb.append("\"left\":\"" + el.left / 8 / el.scale + "\",");

                    jb.append("\"rate\":\"" + el.rate + "\",");

                    jb.append("\"top\":\"" + el.top / 8 / el.scale + "\",");

                    jb.append("\"width\":\"" + el.width / 8 / el.scale + "\"");
                    break;
                case 9:
                    // time
                    jb.append("\"_content\":" + JSONObject.quote(el._content) + ",");
                    jb.append("\"date_format\":\"" + el.date_format + "\",");
                    // The deviations are quoted strings and are read back with getString exactly
                    // as saved.
                    jb.append("\"datedeviation\":" + JSONObject.quote(el.datedeviation) + ",");

                    jb.append("\"familyName\":" + JSONObject.quote(el.familyName) + ",");

                    jb.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jb.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    jb.append("\"fontIndex\":\"" + Index2Threshold(el.fontIndex) + "\",");
                    jb.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jb.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");

                    jb.append("\"height\":\"" + el.height / 8 / el.scale + "\",");

                    jb.append("\"isLock\":\"" + el.isLock + "\",");
                    jb.append("\"left\":\"" + el.left / 8 / el.scale + "\",");

                    jb.append("\"rate\":\"" + el.rate + "\",");
                    // time element
                    jb.append("\"textMode\":\"" + ((TimeElement) el).textMode + "\",");
                    jb.append("\"time_format\":\"" + el.time_format + "\",");
                    jb.append("\"timedeviation\":" + JSONObject.quote(el.timedeviation) + ",");

                    jb.append("\"top\":\"" + el.top / 8 / el.scale + "\",");

                    jb.append("\"width\":\"" + el.width / 8 / el.scale + "\"");
                    break;
                case 4:
                    // bmp
                    jb.append("\"grayYZ\":\"" + el.grayYZ + "\",");
                    // grayYZ and isblack are saved as plain values, and the bitmap's pixels travel
                    // inline in tempBitmap next to imageUrlString.
                    jb.append("\"height\":\"" + el.height / 8 / el.scale + "\",");

                    jb.append("\"imageUrlString\":\"" + el.imageUrlString + "\",");
                    jb.append("\"isblack\":\"" + el.isblack + "\",");
                    jb.append("\"isLock\":\"" + el.isLock + "\",");
                    jb.append("\"left\":\"" + el.left / 8 / el.scale + "\",");

                    jb.append("\"rate\":\"" + el.rate + "\",");

                    // The bitmap is Base64-encoded and passed through StringUtils.JsonFormat
                    // before it is placed between quotes; the loader decodes tempBitmap with
                    // base64ToBitmap.
                    jb.append("\"tempBitmap\":\"" + StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(el.tempBitmap)) + "\",");
                    jb.append("\"top\":\"" + el.top / 8 / el.scale + "\",");

                    jb.append("\"width\":\"" + el.width / 8 / el.scale + "\"");
                    break;
                case 8:
                    // bmpOO
                    jb.append("\"height\":\"" + el.height / 8 / el.scale + "\",");

                    jb.append("\"imageUrlString\":\"" + ((LogoElement) el).imageUrlString + "\",");
                    // For a logo, the isblack field is saved under the isAntiWhite key, and the
                    // loader reads isAntiWhite back into isblack.
                    jb.append("\"isAntiWhite\":\"" + ((LogoElement) el).isblack + "\",");
                    jb.append("\"isLock\":\"" + el.isLock + "\",");

                    jb.append("\"left\":\"" + el.left / 8 / el.scale + "\",");

                    jb.append("\"rate\":\"" + el.rate + "\",");
                    jb.append("\"tempBitmap\":\"" + StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(((LogoElement) el).tempBitmap)) + "\",");
                    jb.append("\"top\":\"" + el.top / 8 / el.scale + "\",");

                    jb.append("\"width\":\"" + el.width / 8 / el.scale + "\"");
                    break;
                case 5:
                    // table
                    Gson gson = new Gson();
                    // Column widths are joined into one comma-separated string of stored units
                    // without brackets. For example, widths of 80 and 160 pixels at scale 1 give
                    // "10.0,20.0"; the loader wraps bare text like this in brackets before parsing
                    // it.
                    String cellwidStr = "";

                    // 根据列宽数据数组拼接列宽字符串
                    for (int i = 0; i < ((TableElement) el).columWidths.size(); i++) {
                        // Only the last value has no trailing comma; an empty width list gives an
                        // empty string.
                        if (i != ((TableElement) el).columWidths.size() - 1) {
                            cellwidStr = cellwidStr + ((TableElement) el).columWidths.get(i) / 8 / el.scale + ",";
                        } else {
                            cellwidStr = cellwidStr + ((TableElement) el).columWidths.get(i) / 8 / el.scale;
                        }
                    }
                    jb.append("\"cellWidth\":\"" + cellwidStr + "\",");
                    jb.append("\"height\":\"" + el.height / 8 / el.scale + "\",");

                    jb.append("\"isLock\":\"" + el.isLock + "\",");
                    jb.append("\"left\":\"" + el.left / 8 / el.scale + "\",");

                    // The table's stroke width is saved without the divide-by-8 scaling.
                    jb.append("\"lineWidth\":\"" + ((TableElement) el).strokeWidth + "\",");

                    // 合并；每个合并部分都按Gjson转值。
                    String mergeArrStrGjson = gson.toJson(((TableElement) el).mergeList);
                    // mergeList is inserted as a raw JSON array, not a quoted string, so the merge
                    // objects sit nested inside this element object.
                    jb.append("\"mergeArrStr\":" + mergeArrStrGjson + ",");

                    jb.append("\"rate\":\"" + ((TableElement) el).rate + "\",");

                    // 每行行高
                    String rowHeightStr = "";
                    // 根据行高数据数组拼接行高字符串
                    for (int i = 0; i < ((TableElement) el).rowHeights.size(); i++) {
                        // Row heights follow the same joining rule as column widths: comma after
                        // each value except the last, and an empty string for an empty list.
                        if (i != ((TableElement) el).rowHeights.size() - 1) {
                            rowHeightStr = rowHeightStr + ((TableElement) el).rowHeights.get(i) / 8 / el.scale + ",";
                        } else {
                            rowHeightStr = rowHeightStr + ((TableElement) el).rowHeights.get(i) / 8 / el.scale;
                        }
                    }
                    jb.append("\"rowsHeight\":\"" + rowHeightStr + "\",");

                    //表格行列数
                    jb.append("\"rows\":\"" + ((TableElement) el).rowcount + "\",");
                    // Rows and columns define the cell grid. The loader needs cols to turn each
                    // cell's list position back into a row and column.
                    jb.append("\"cols\":\"" + ((TableElement) el).cellcount + "\",");

                    jb.append("\"top\":\"" + el.top / 8 / el.scale + "\",");

                    // In this case width ends with a comma, because saveChildsStr is appended
                    // after it.
                    jb.append("\"width\":\"" + el.width / 8 / el.scale + "\",");

                    // 单元格属性单独存一份数据结构
                    Log.i("Tag", ((TableElement) el).contentmap.toString());
                    // Holds one bean per cell, in row-major order from (1,1): a 2 by 3 table gives
                    // six beans ordered 1,1 1,2 1,3 2,1 2,2 2,3.
                    List<SaveChildsStrBean> pojoList = new ArrayList<>();


                    // 按行列遍历单元格
                    for (int i = 1; i < ((TableElement) el).rowcount+1; i++) {// TableElement 中行列从1开始。
                        // Both loops run from 1 to the count, so the list always holds exactly
                        // rowcount times cellcount beans.
                        for (int j = 1; j < ((TableElement) el).cellcount+1; j++) {
                            // The keys into the TableElement maps are "row,col" strings with no
                            // space, the same form the loader rebuilds.
                            String key = i + "," + j;
                            Log.i("Tag1","( "+ key+" )");
                            SaveChildsStrBean saveChildsStrBean=new SaveChildsStrBean();

                            // The bean is added before it is filled. The list keeps the reference,
                            // so the setters below still change the saved entry.
                            pojoList.add(saveChildsStrBean);

                            // Each map holds only the cells whose property was set; for any other
                            // cell the matching bean field keeps its default.
                            String ddstepstr = ((TableElement) el).textDdStep.get(key);// 从表头map取值
                            if (!TextUtils.isEmpty(ddstepstr)) {// 不空，说明表格设置过值
                                // ddstpe 数值
                                saveChildsStrBean.setDdStep(Integer.valueOf(ddstepstr));
                            }
                            String boldstr = ((TableElement) el).textBmap.get(key);
                            if (!TextUtils.isEmpty(boldstr)) {
                                saveChildsStrBean.setFontBlod(Integer.valueOf(boldstr));
                            }
                            // Content, data source column name and family name are set for every
                            // cell, with an empty string for unset cells, so those keys exist for
                            // each cell in the output.
                            String cellstr = ((TableElement) el).contentmap.get(key);
                            if (!TextUtils.isEmpty(cellstr)) {
                                saveChildsStrBean.set_content(cellstr);
                            }else{// 没有内容时置空。
                                saveChildsStrBean.set_content("");
                            }
                            String italicstr = ((TableElement) el).textImap.get(key);
                            if (!TextUtils.isEmpty(italicstr)) {// 不空，说明表格设置过值
                                saveChildsStrBean.setFontItalic(Integer.valueOf(italicstr));
                            }
                            String underlinestr = ((TableElement) el).textUmap.get(key);
                            if (!TextUtils.isEmpty(underlinestr)) {// 不空，说明表格设置过值
                                saveChildsStrBean.setFontUnderline(Integer.valueOf(underlinestr));
                            }
                            // A cell's font is saved as a real size: the cell's own index when it
                            // has one, otherwise the table's fontIndex, both converted through
                            // Index2Threshold.
                            String indexstr = ((TableElement) el).textsizemap.get(key);
                            if (!TextUtils.isEmpty(indexstr)) {// 不空，说明表格设置过值
                                saveChildsStrBean.setFontIndex(Float.valueOf(Index2Threshold(Integer.valueOf(indexstr))));
                            } else{
                                saveChildsStrBean.setFontIndex(Float.valueOf(Index2Threshold(((TableElement) el).fontIndex)));
                            }
                            String excelcolindex = ((TableElement) el).textExcelColIndex.get(key);// excel或内置数据源的数据列索引
                            if (!TextUtils.isEmpty(excelcolindex)) {// 不空，说明表格设置过值
                                saveChildsStrBean.setDataSourceColIndex(Integer.valueOf(excelcolindex));
                            }
                            String excelcolname = ((TableElement) el).textExcelSourceColName.get(key);// excel或内置数据源的数据列名称
                            if (!TextUtils.isEmpty(excelcolname)) {// 不空，说明表格设置过值
                                saveChildsStrBean.setDataSourceColName(excelcolname);
                            }else{// 没有列名时置空。
                                saveChildsStrBean.setDataSourceColName("");
                            }
                            String dmapstr =((TableElement) el).textDmap.get(key);
                            if (!TextUtils.isEmpty(dmapstr)) {// 不空，说明表格设置过值
                                saveChildsStrBean.setFontDelete(Integer.valueOf(dmapstr));
                            }
                            // Input mode and text mode are saved only when set, but the loader
                            // writes them back for every cell, so an unset value returns as the
                            // bean's default turned into a string.
                            String datamodestr = ((TableElement) el).textInputMode.get(key);
                            if (!TextUtils.isEmpty(datamodestr)) {// 不空，说明表格设置过值
                                saveChildsStrBean.setDatamode(Integer.valueOf(datamodestr));
                            }
                            String tmapstr =((TableElement) el).textModemap.get(key);
                            if (!TextUtils.isEmpty(tmapstr)) {// 不空，说明表格设置过值
                                saveChildsStrBean.setTextMode(Integer.valueOf(tmapstr));
                            }

                                String fmapstr =((TableElement) el).textFontName.get(key);
                                if (!TextUtils.isEmpty(fmapstr)) {// 不空，说明表格设置过值
                                    saveChildsStrBean.setFamilyName(fmapstr);
                                }else{// 没有字体名时置空。
                                    saveChildsStrBean.setFamilyName("");
                                }

                            String rowmapstr =((TableElement) el).textRowmap.get(key);
                            if (!TextUtils.isEmpty(rowmapstr)) {// 不空，说明表格设置过值
                                saveChildsStrBean.setTextRowSpace(Float.valueOf(rowmapstr));
                            }
                            String linemapstr =((TableElement) el).textlinemap.get(key);
                            if (!TextUtils.isEmpty(linemapstr)) {// 不空，说明表格设置过值
                                saveChildsStrBean.setTextCellSpace(Float.valueOf(linemapstr));
                            }

                            }
                        }
                        // The whole cell list is serialized last, as a raw JSON array under
                        // saveChildsStr.
                        String saveGJson = gson.toJson(pojoList);
                        jb.append("\"saveChildsStr\":" + saveGJson);

                    break;
                default:
                    break;
            }
            // Closes the element object; an unknown type still gets a closed object.
            jb.append("}");
        }
        jb.append("]");
        Log.i("Tag保存的数据",jb.toString());
        return jb.toString();
    }

    /**
     * 索引转阈值
     */
    public static float Index2Threshold(int fontIndex) {
        // Maps a font index to its size in Global.fontRealArr. A negative or too-large index
        // returns the first entry instead of throwing. Threshold2Index reverses this for sizes
        // listed in the array.
        return (fontIndex < 0 || fontIndex > (Global.fontRealArr.length - 1)) ? Global.fontRealArr[0] : Global.fontRealArr[fontIndex];
    }

    /**
     * json 转 元素、模版。
     *
     * @param elementsJson 元素 json
     * @param withTime 时间元素是否写入当前时间。
     * @return 元素列表
     */
    public static List<BaseElement> convertJson2Elements(Context context, Label label, String elementsJson, boolean withTime) {
        // The result is a CopyOnWriteArrayList, whose iterators work on a snapshot taken when the
        // iteration starts.
        List<BaseElement> Elements = new CopyOnWriteArrayList<>();
        // If the text is not a JSON array, the outer catch logs the error and the empty list is
        // returned. Otherwise the list holds every entry that parsed, in JSON order.
        try {

            LogUtils.i("font","arrayJson:"+elementsJson);

            // A parse failure in one element drops only that element: the error is logged and
            // the loop goes on with the next one.
            JSONArray ja = new JSONArray(elementsJson);
            int nEcnt = ja.length();
            for (int i = 0; i < nEcnt; i++) try {
                JSONObject json = (JSONObject) ja.get(i);
                // type chooses the element class. convertElements2Json writes it as a quoted
                // string, which getInt still parses.
                int cType = json.getInt("type");

                Element el = null;
                // Width and height go back to pixels by multiplying by 8 and label.scale, so "3.0"
                // at scale 2 gives 48. Because both are read before the switch, an entry missing
                // either key is dropped whatever its type.
                float elementWidth = (float) json.getDouble("width") * 1 * 8 * label.scale;
                float elementHeight = (float) json.getDouble("height") * 1 * 8 * label.scale;

                switch (cType) {
                    case 1:
                        // text
                        String xContent = json.getString("_content");
                        // The text element gets its size when constructed. Position, font and
                        // spacing are set afterwards, and all of them are in place before
                        // setFontSize and init run.
                        el = new TextElement(context, xContent, elementWidth, elementHeight, label);
                        // The data source index and name are required keys; a text entry without
                        // them throws and is dropped.
                        el.dataSourceColIndex = json.getInt("dataSourceColIndex");
                        el.dataSourceColName = json.getString("dataSourceColName");
                        el.inputMode = json.getInt("datamode");
                        el.ddStep = json.getInt("ddStep");
                        // optString returns an empty string when marks is absent, so marks is
                        // optional, while every key read with getInt or getString is required.
                        el.marks = json.optString("marks");

                        // The family name is used at the end of this case to look for a matching
                        // font file and replace the element's typeface.
                        el.familyName = json.getString("familyName");
                        LogUtils.i("font","familyName:"+json.getString("familyName"));
                        el.fontBlod = json.getInt("fontBlod");
                        el.fontDelete = json.getInt("fontDelete");
                        // The saved real size is mapped back to an index, and fontIndex and
                        // tempIndex start out equal. A size within 0.1 of Global.fontRealArr[j]
                        // gives j.
                        el.fontIndex = Threshold2Index(json.getDouble("fontIndex"));
                        el.tempIndex = Threshold2Index(json.getDouble("fontIndex"));
                        LogUtils.i("fsz","utils fontIndex:"+ json.getDouble("fontIndex")+":tempIndex:"+ json.getDouble("fontIndex"));
                        LogUtils.i("fsz","utils el.fontIndex:"+ el.fontIndex+":tempIndex:"+ el.tempIndex);
                        el.fontItalic = json.getInt("fontItalic");
                        el.fontUnderline = json.getInt("fontUnderline");
                        // Any nonzero isAntiWhite value turns reverse white on.
                        if (json.getInt("isAntiWhite") == 0) {
                            ((TextElement) el).isAntiWhite = false;
                        } else {
                            ((TextElement) el).isAntiWhite = true;
                        }
                        el.isLock = json.getInt("isLock");

                        // left and top go back to pixels the same way as width and height.
                        el.left = (float) json.getDouble("left") * 1 * 8 * label.scale;
                        el.rate = json.getInt("rate");
                        LogUtils.i("text","el.rate0:"+el.rate);
                        // Character spacing and row spacing are read unscaled, the same way they
                        // were saved.
                        el.textCellSpace = (float)json.getDouble("textCellSpace");
                        ((TextElement) el).textMode = json.getInt("textMode");
                        ((TextElement) el).textRowSpace = (float)json.getDouble("textRowSpace");

                        el.top = (float) json.getDouble("top") * 1 * 8 * label.scale;

                        // 加载对应字体
                        el.typeface = getFontByName(context, el.typeface, el.familyName);

                        break;
                    case 2:
                        // bar1
                        String xContent1 = json.getString("_content");
                        // The element is built with its restored size. bformat is then read from
                        // the encoding key, where convertElements2Json stores it for type 2.
                        el = new Barcode1dElement(context, xContent1, elementWidth, elementHeight, 1, label);

                        el.dataSourceColIndex = json.getInt("dataSourceColIndex");
                        el.dataSourceColName = json.getString("dataSourceColName");
                        el.inputMode = json.getInt("datamode");
                        el.ddStep = json.getInt("ddStep");
                        el.marks = json.optString("marks");

                        // 1d条码的bformat用encoding字段读取
                        ((Barcode1dElement) el).bformat = json.getInt("encoding");
                        el.familyName = json.getString("familyName");
                        el.fontBlod = json.getInt("fontBlod");
                        el.fontDelete = json.getInt("fontDelete");
                        el.fontIndex = Threshold2Index(json.getDouble("fontIndex"));
                        el.tempIndex = Threshold2Index(json.getDouble("fontIndex"));
                        el.fontItalic = json.getInt("fontItalic");
                        el.fontUnderline = json.getInt("fontUnderline");

                        el.isLock = json.getInt("isLock");

                        // The factor of 1 used in the other cases changes nothing, so here too the
                        // stored value is multiplied by 8 and by the label's scale.
                        el.left = (float) json.getDouble("left") * 8 * label.scale;
                        el.rate = json.getInt("rate");

                        ((Barcode1dElement) el).textMode = json.getInt("textMode");
                        ((Barcode1dElement) el).textPlace = json.getInt("textPlace");

                        el.top = (float) json.getDouble("top") * 8 * label.scale;


                        // 加载对应字体
                        el.typeface = getFontByName(context, el.typeface, el.familyName);

                        break;
                    case 3:
                        // bar2
                        String xContent2 = json.getString("_content");
                        // A 2D code is constructed at position 0,0, and left and top are then set
                        // from the JSON.
                        el = new Barcode2dElement(context, xContent2, 0, 0, elementWidth, elementHeight, label);

                        el.dataSourceColIndex = json.getInt("dataSourceColIndex");
                        el.dataSourceColName = json.getString("dataSourceColName");
                        el.inputMode = json.getInt("datamode");
                        el.ddStep = json.getInt("ddStep");
                        el.marks = json.optString("marks");

                        el.encoding = json.getInt("encoding");
                        el.isLock = json.getInt("isLock");
                        el.left = (float) json.getDouble("left") * 1 * 8 * label.scale;
                        el.rate = json.getInt("rate");
                        // 2d条码带logo
                        int isShowLogoInt=json.has("isShowLogo")?json.getInt("isShowLogo"):0;
                        ((Barcode2dElement) el).isShowLogo = isShowLogoInt == 1;

                        el.top = (float) json.getDouble("top") * 1 * 8 * label.scale;

                        break;
                    case 6:
                        // line
                        el = new LineElement(context, elementWidth, elementHeight, label);

                        // A line keeps the lineSpace and lineType values from the JSON as they
                        // are; only its position and size are scaled.
                        el.isLock = json.getInt("isLock");

                        el.left = (float) json.getDouble("left") * 1 * 8 * label.scale;

                        ((LineElement) el).lineSpace = (float)json.getDouble("lineSpace");
                        ((LineElement) el).lineType = json.getInt("lineType");
                        el.rate = json.getInt("rate");

                        el.top = (float) json.getDouble("top") * 1 * 8 * label.scale;

                        break;
                    case 7:
                        // rect
                        el = new RectElement(context, elementWidth, elementHeight, label);

                        ((RectElement) el).fillRect = json.getInt("fillRect");

                        el.isLock = json.getInt("isLock");

                        el.left = (float) json.getDouble("left") * 1 * 8 * label.scale;
                        ((RectElement) el).lineType = json.getInt("lineType");
                        ((RectElement) el).lineStrokeWidth = (float)json.getDouble("lineWidth");
                        // These three keys are optional. When one is absent, the RectElement keeps
                        // its constructor value.
                        if (json.has("rectRound")) {
                            ((RectElement) el).rectRound =((float)json.getDouble("rectRound"));
                        }
                        if (json.has("lineStyle")) {
                            ((RectElement) el).lineStyle = (json.getInt("lineStyle"));
                        }
                        if (json.has("numberEdges")) {
                            ((RectElement) el).numberEdges = (json.getInt("numberEdges"));
                        }

                        el.rate = json.getInt("rate");

                        el.top = (float) json.getDouble("top") * 1 * 8 * label.scale;

                        break;
                    case 9:
                        // time
                        String xContent3 = json.getString("_content");

                        LogUtils.i("time6","content:"+xContent3);
                        // The current time is formatted only when withTime is true; otherwise the
                        // constructor receives a single space.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                        // 获取当前时间
                        Date nowDate = new Date(System.currentTimeMillis());
                        String times = " ";// 不写入时间时显示空格
                        if (withTime) {
                            times = sdf.format(nowDate);// 写入本地当前时间
                        }

                        // withTime is also passed to the constructor along with the time text.
                        el = new TimeElement(context, xContent3, elementWidth, elementHeight, times, label, withTime);

                        ((TimeElement) el).date_format = json.getInt("date_format");
                        el.datedeviation = json.getString("datedeviation");
                        el.familyName = json.getString("familyName");
                        // 加载对应字体
                        el.typeface = getFontByName(context, el.typeface, el.familyName);
                        el.marks = json.optString("marks");

                        el.fontBlod = json.getInt("fontBlod");
                        el.fontDelete = json.getInt("fontDelete");
                        el.fontIndex = Threshold2Index(json.getDouble("fontIndex"));
                        el.tempIndex = Threshold2Index(json.getDouble("fontIndex"));
                        el.fontItalic = json.getInt("fontItalic");
                        el.fontUnderline = json.getInt("fontUnderline");
                        // Height and width are assigned again from the same keys after
                        // construction, which gives the same pixels the constructor received.
                        el.height = (float) json.getDouble("height")  * 1 * 8 * label.scale;

                        el.isLock = json.getInt("isLock");
                        el.left = (float) json.getDouble("left") * 1 * 8 * label.scale;
                        el.rate = json.getInt("rate");
                        ((TimeElement) el).textMode = json.getInt("textMode");
                        ((TimeElement) el).time_format = json.getInt("time_format");
                        el.timedeviation = json.getString("timedeviation");
                        el.top = (float) json.getDouble("top") * 1 * 8 * label.scale;

                        el.width = (float) json.getDouble("width") * 1 * 8 * label.scale;

                        break;
                    case 4:
                        // bmp
                        //获取base64转bitmap
                        Bitmap bp = BitmapUtils.base64ToBitmap(json.getString("tempBitmap"));
                        // The image is rebuilt from the inline Base64 in tempBitmap, not loaded
                        // from imageUrlString.
                        el = new ImageElement(context, bp, elementWidth, elementHeight, label);
                        ((ImageElement) el).grayYZ = json.getInt("grayYZ");
                        ((ImageElement) el).imageUrlString = json.getString("imageUrlString");
                        el.isLock = json.getInt("isLock");
                        ((ImageElement) el).isblack = json.getInt("isblack");
                        el.left = (float) json.getDouble("left") * 1 * 8 * label.scale;
                        el.rate = json.getInt("rate");
                        el.top = (float) json.getDouble("top") * 1 * 8 * label.scale;

                        break;
                    case 8:
                        // bmpOO
                        //获取base64转bitmap
                        Bitmap bp1 = BitmapUtils.base64ToBitmap(json.getString("tempBitmap"));
                        // A logo is built from its bitmap alone. Its height is set right after
                        // construction and its width last, both from the restored pixel sizes.
                        el = new LogoElement(context, bp1, label);

                        el.height = elementHeight;

                        ((LogoElement) el).imageUrlString = json.getString("imageUrlString");
                        ((LogoElement) el).isblack = json.getInt("isAntiWhite");
                        el.isLock = json.getInt("isLock");
                        el.left = (float) json.getDouble("left") * 1 * 8 * label.scale;
                        el.rate = json.getInt("rate");
                        el.top = (float) json.getDouble("top") * 1 * 8 * label.scale;

                        el.width = elementWidth;

                        break;
                    case 5:
                        // table
                        el = new TableElement(context, elementWidth, elementHeight, label,
                                false);
                        // One Gson instance parses the column widths, merges, row heights and
                        // cells of this table.
                        Gson gson = new Gson();

                        // Widths may be saved as a bare list such as "10.0,20.0" or already
                        // bracketed. The bare form is wrapped so that Gson can parse it as a List
                        // of Float.
                        String cellWidth = json.getString("cellWidth");

                        if (cellWidth != null && cellWidth.startsWith("[")) {

                        } else {
                            cellWidth = "[" + cellWidth + "]";
                        }
                        ((TableElement) el).columWidths =  gson.fromJson(cellWidth, new TypeToken<List<Float>>() {}.getType());

                        // 列宽按标签比例换算成像素
                        if (((TableElement) el).columWidths != null) {
                            // Each width is converted back to pixels, so 10.0 at scale 2 becomes
                            // 160. The loop is skipped when Gson returns null.
                            for (int j = 0; j < ((TableElement) el).columWidths.size(); j++) {
                                ((TableElement) el).columWidths.set(j, (((TableElement) el).columWidths.get(j)) * 8 * label.scale);
                            }
                        }

                        // The stroke width is read unscaled, the same way it was saved.
                        el.isLock = json.getInt("isLock");
                        el.left = (float) json.getDouble("left") * 1 * 8 * label.scale;
                        ((TableElement) el).strokeWidth = (float)json.getDouble("lineWidth");

                        // 根据json中的数组初始化table对象中的数组
                        String mergeArrStr = json.getString("mergeArrStr");
                        ((TableElement) el).mergeList =  gson.fromJson(mergeArrStr, new TypeToken<List<TableMergeBean>>() {}.getType());

                        // 每个合并区域展开成单元格坐标串
                        if (((TableElement) el).mergeList!=null&&((TableElement) el).mergeList.size()>0){
                            // mergeArrStr holds a nested array; Android's getString returns its
                            // JSON text, which Gson turns into TableMergeBean objects that are
                            // expanded one at a time in list order.
                            for (int j=0;j<((TableElement) el).mergeList.size();j++){
                                TableMergeBean mergeBean=((TableElement) el).mergeList.get(j);
                                // Merge bounds are zero-based and inclusive, with x for rows and y
                                // for columns, and each is shifted to the one-based keys. Example:
                                // xMin 0, xMax 1, yMin 2, yMax 2 builds "|(1,3)|(2,3)".
                                int _row=mergeBean.getxMin()+1;// 行从1开始
                                String nnpos="";
                                for (;_row<=mergeBean.getxMax()+1;_row++){
                                    for (int col=mergeBean.getyMin()+1;col<=mergeBean.getyMax()+1;col++){
                                        nnpos+="|("+_row+","+col+")";
                                    }
                                }
                                Log.i("Tag3",nnpos);
                                // Each merged area goes to DrawtableUtil separately, as one string
                                // of cell positions.
                                DrawtableUtil.dataFormatConversion((TableElement) el,nnpos);
                            }
                        }

                        el.rate = json.getInt("rate");

                        // Row heights use the same bracket wrapping and pixel conversion as the
                        // column widths.
                        String rowHeightsArray = json.getString("rowsHeight");
                        if (rowHeightsArray != null && rowHeightsArray.startsWith("[")) {

                        } else {
                            rowHeightsArray = "[" + rowHeightsArray + "]";
                        }
                        ((TableElement) el).rowHeights =  gson.fromJson(rowHeightsArray, new TypeToken<List<Float>>() {}.getType());

                        // 行高按标签比例换算成像素
                        if (((TableElement) el).rowHeights != null) {
                            // Each height is multiplied by 8 and the label's scale; the loop is
                            // skipped when Gson returns null.
                            for (int j = 0; j < ((TableElement) el).rowHeights.size(); j++) {
                                ((TableElement) el).rowHeights.set(j, ((TableElement) el).rowHeights.get(j) * 8 * label.scale);
                            }
                        }
                        ((TableElement) el).rowcount = json.getInt("rows");
                        ((TableElement) el).cellcount = json.getInt("cols");

                        el.top = (float) json.getDouble("top") * 1 * 8 * label.scale;

                        // 解析单元格数据。
                        String savest = json.getString("saveChildsStr");

                        // 如果 savest 不为空
                        if (!TextUtils.isEmpty(savest)) {

                            // 使用 Gson 解析 JSON 数组
                            ArrayList<SaveChildsStrBean> saveChildsStrBeans = gson.fromJson(savest, new TypeToken<ArrayList<SaveChildsStrBean>>() {
                            }.getType());

                            // rows and cols are set above, before this loop runs. Cells are
                            // matched to grid positions only by their list order, row-major with
                            // cellcount columns per row, which is the order convertElements2Json
                            // writes them in.
                            for (int j = 0; j < saveChildsStrBeans.size(); j++) {
                                // 序号转为从1开始的行列key
                                int tabindex=j;
                                // Example: with cellcount 3, list position 4 gives row 4/3 = 1 and
                                // column 4%3 = 1, which becomes key "2,2" after the shift to
                                // one-based.
                                int index_i=tabindex/((TableElement) el).cellcount;
                                int index_j=tabindex%((TableElement) el).cellcount;

                                String xykey = (index_i+1) + "," + (index_j+1);
                                SaveChildsStrBean saveChildsStrBean = saveChildsStrBeans.get(j);

                                // Most numeric properties are stored only when positive, so a zero
                                // in the JSON leaves that cell with no map entry.
                                if (saveChildsStrBean.getDdStep() > 0) {
                                    ((TableElement) el).textDdStep.put(xykey, String.valueOf(saveChildsStrBean.getDdStep()));
                                }
                                // Bold follows the same rule: a value of 0 adds no entry to
                                // textBmap.
                                if (saveChildsStrBean.getFontBlod() > 0) {
                                    ((TableElement) el).textBmap.put(xykey, String.valueOf(saveChildsStrBean.getFontBlod()));
                                }
                                // Row spacing uses textRowSpace when it is positive and otherwise
                                // textRow. Column spacing below works the same way with
                                // textCellSpace and textline.
                                if(saveChildsStrBean.getTextRow()>0||saveChildsStrBean.getTextRowSpace()>0){
                                    ((TableElement) el).textRowmap.put(xykey, saveChildsStrBean.getTextRowSpace() > 0 ? String.valueOf(saveChildsStrBean.getTextRowSpace()+"") :  saveChildsStrBean.getTextRow()+"");
                                }
                                if(saveChildsStrBean.getTextline()>0||saveChildsStrBean.getTextCellSpace()>0){
                                    ((TableElement) el).textlinemap.put(xykey, saveChildsStrBean.getTextCellSpace() > 0 ? String.valueOf(saveChildsStrBean.getTextCellSpace()+"") :  saveChildsStrBean.getTextline()+"");
                                }

                                // Empty content is not stored, which matches the empty string the
                                // saver writes for unset cells.
                                if(!TextUtils.isEmpty(saveChildsStrBean.get_content())){
                                    ((TableElement) el).contentmap.put(xykey,saveChildsStrBean.get_content());
                                }

                                // 表格读取值
                                if (saveChildsStrBean.getFontItalic() > 0) {
                                    ((TableElement) el).textImap.put(xykey, String.valueOf(saveChildsStrBean.getFontItalic()));
                                }
                                if (saveChildsStrBean.getFontUnderline() > 0) {
                                    ((TableElement) el).textUmap.put(xykey, String.valueOf(saveChildsStrBean.getFontUnderline()));
                                }
                                // The cell's saved real size is turned back into an index, and
                                // that index is stored as a string.
                                if (saveChildsStrBean.getFontIndex() > 0) {
                                    ((TableElement) el).textsizemap.put(xykey, String.valueOf(Threshold2Index(saveChildsStrBean.getFontIndex())));
                                }
                                // A column index of 0 is not stored, so only positive indexes
                                // produce an entry.
                                if (saveChildsStrBean.getDataSourceColIndex() > 0) {
                                    ((TableElement) el).textExcelColIndex.put(xykey, String.valueOf(saveChildsStrBean.getDataSourceColIndex()));
                                }
                                if (!TextUtils.isEmpty(saveChildsStrBean.getDataSourceColName())) {
                                    ((TableElement) el).textExcelSourceColName.put(xykey, String.valueOf(saveChildsStrBean.getDataSourceColName()));
                                }
                                // Strike-through is stored only when positive, but the input mode
                                // and text mode that follow are stored for every cell, including
                                // zeros.
                                if (saveChildsStrBean.getFontDelete() > 0) {
                                    ((TableElement) el).textDmap.put(xykey, String.valueOf(saveChildsStrBean.getFontDelete()));
                                }
                                ((TableElement) el).textInputMode.put(xykey, String.valueOf(saveChildsStrBean.getDatamode()));
                                ((TableElement) el).textModemap.put(xykey, String.valueOf(saveChildsStrBean.getTextMode()));
                                // A family name also loads its typeface into textFont, with the
                                // table element's own typeface as the fallback when no file
                                // matches.
                                if (!TextUtils.isEmpty(saveChildsStrBean.getFamilyName())) {
                                    ((TableElement) el).textFontName.put(xykey, String.valueOf(saveChildsStrBean.getFamilyName()));
                                    ((TableElement) el).textFont.put(xykey, getFontByName(context,el.typeface, String.valueOf(saveChildsStrBean.getFamilyName())));
                                }

                            }
                        }

                        break;
                    default:
                        // An element type this app does not know is skipped.
                        continue;
                }

                // Runs for every type after its fields are set, because it depends on them.
                el.setFontSize();
                // init runs only after setFontSize, once all type-specific fields have been
                // assigned.
                el.init();
                // The element's own rate field, read from the JSON above, is applied again through
                // rate().
                el.rate(el.rate);

                // Only entries that reach this point are added, so the list keeps JSON order
                // without dropped or unknown entries.
                Elements.add(el);
            } catch (JSONException e) {
                LogUtils.e("font","e:"+e);
                e.printStackTrace();
            }
        } catch (JSONException e) {
            LogUtils.e("font","e:"+e);
            e.printStackTrace();

        }
        return Elements;
    }

    /**
     * Maps a real font size back to its index in Global.fontRealArr, treating the first entry as
     * the smallest and the last as the largest. Sizes below or above those limits give 0 or the
     * last index. A size within the range that matches no entry also gives 0.
     */
    public static int Threshold2Index(double fontSize) {
        if(fontSize<Global.fontRealArr[0]){
            return 0;
        }
        if(fontSize>Global.fontRealArr[Global.fontRealArr.length-1]){
            return Global.fontRealArr.length-1;
        }
        // 阈值转索引
        for (int j = 0; j < Global.fontRealArr.length; j++) {
            // Matching uses a tolerance of 0.1 instead of exact equality, and the first entry
            // within it wins.
            if (Math.abs(fontSize - Global.fontRealArr[j]) < 0.1) {
                return j;
            }
        }
        return 0;
    }

    /**
     * 按字体名从dfonts目录加载字体，找不到时返回传入的字体
     */
    public static Typeface getFontByName(Context context, Typeface typeface, String familyName) {
        // Font files are searched in a dfonts folder under the app's private files directory.
        // Without that folder, the typeface passed in is returned unchanged.
        File file = new File(context.getFilesDir() + "/dfonts/");
        if (!file.exists()) {
            return typeface;
        }
        for (File file2 : file.listFiles()) {
            // Files are matched by name prefix, and the first listed file that matches wins. File
            // order from listFiles is not defined, so two files sharing a prefix could resolve
            // either way.
            if (file2.getName().startsWith(familyName)) {
                // createFromFile builds a new Typeface on each call, and nothing here caches it.
                typeface = Typeface.createFromFile(file2.getPath());
                break;
            }
        }
        return typeface;
    }

    /**
     * 轴向由  打印时理论长度 转 屏幕所见长度
     * @param drawLen 打印轴向值计算像素长度
     * @param gauge_height 打印方向元素（配合字高）
     * @param level 空白区域等级
     * @param printDirect  打印方向=轴向
     */
    public static float getDisplayLength(float drawLen, float gauge_height, int level, int printDirect) {
        // Direction 1 returns the length unchanged; every other direction goes through the
        // conversion below.
        if (printDirect == 1) {// 平行于打印方向画布长度跟屏幕所见一致。
            return drawLen;
        }
        // 公式：(点数-2)*6/9/48*54
        drawLen = drawLen - 2f;
        // Example at level 1: length 50 with gauge height 8 gives (50-2)*6/9/48*54 = 36, plus a
        // margin of 4*2, so 44. Gauge height 12 at level 0 turns 30 into 28*9/7 = 36. A gauge
        // height of exactly 9 skips the scaling, so only the 2 is removed and the margin added.
        if (gauge_height < 9f) {// 9点以下
            drawLen = drawLen * 6 / 9 / 48f * 54f;
        } else if(gauge_height> 9f) {// 9点以上
            drawLen = drawLen * 9 / 7;
        }
        // The blank area is added once for each end, which is why it is doubled.
        drawLen=drawLen+getBlankAreaF(level) * 2;
        return drawLen;
    }

    /**
     * 轴向由  屏幕所见长度 转 打印时理论长度
     * @param drawLen 打印轴向值计算像素长度
     * @param gauge_height 打印方向元素（配合字高）
     * @param level 空白区域等级
     * @param printDirect  打印方向=轴向
     */
    public static float getViewLength(float drawLen, float gauge_height, int level, int printDirect) {
        // Reverses getDisplayLength in the opposite order: the margin is removed first, the scale
        // is inverted, and 2 is added back. Example: 44 at gauge height 8 and level 1 gives 36,
        // then 36*9/6*48/54 = 48, then 50.
        if (printDirect == 1) {// 平行于打印方向画布长度跟屏幕所见一致。
            return drawLen;
        }
        // The level must match the one used for getDisplayLength, or the margin removed here will
        // not equal the margin added there.
        drawLen=drawLen-getBlankAreaF(level) * 2;
        // getDisplayLength 的逆运算
        if (gauge_height < 9f) {// 9点以下
            // Inverts the factor 6/9/48*54 used for gauge heights below 9; the 9/7 case is
            // inverted by 7/9 below.
            drawLen = drawLen * 9 / 6 * 48f / 54f;
        } else if(gauge_height> 9f) {// 9点以上
            drawLen = drawLen * 7 / 9;
        }
        drawLen = drawLen + 2f;
        return drawLen;
    }

    /**
     * 获取空白区域
     */
    public static float getBlankAreaF(int level) {
        // Maps a blank area level to a margin length: 0, 4, 10 and 20 for levels 0 to 3. Any other
        // level, including a negative one, also gives 20.
        switch (level) {
            case 0:
                return 0;
            case 1:
                return 4;
            case 2:
                return 10;
            case 3:
                return 20;
            default:
                return 20;
        }
    }
}
