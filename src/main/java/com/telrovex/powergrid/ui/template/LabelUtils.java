/*
 * Builds the shared editor label from a template bean, fills its bound elements from checked
 * spreadsheet rows, and renders or refits it for printing. All state is static: the constructor
 * stores the context, handler and flag that every later call reads. newLabel must run before
 * update, GetLabels or setImage, because it creates _drawArea and fills DrawArea.dragView.lb,
 * which those methods read and change in place. flag picks the template-screen path (adapter rows,
 * print bitmap, message 16/17) or the spreadsheet path (AppConst.eList bindings, redraw, message
 * 21). Results go back to the caller only as empty handler messages.
 */
package com.telrovex.powergrid.ui.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.adapter.PrintCheckAdapter;
import com.telrovex.powergrid.adapter.PrintItemsAdapter;
import com.telrovex.powergrid.adapter.PrintTitlesAdapter;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.bean.ExcelDetailsBean;
import com.telrovex.powergrid.bean.LabelTypeBean;
import com.telrovex.powergrid.bean.PrintListBean;
import com.telrovex.powergrid.print.core.Print;
import com.telrovex.powergrid.ui.excel.ExcelDetailsActivity;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.edit.newlabel.Util;
import com.telrovex.powergrid.ui.view.stv.BaseDrag;
import com.telrovex.powergrid.ui.view.stv.core.Barcode1dElement;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.TextElement;
import com.telrovex.powergrid.ui.view.stv.core.TimeElement;
import com.telrovex.powergrid.utils.BitmapUtils;
import com.telrovex.powergrid.utils.FormatUtil;
import com.telrovex.powergrid.utils.ProgressDialogUtil;
import com.telrovex.powergrid.utils.StringUtils;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.powergrid.utils.UrlUtils;
import com.telrovex.sdk.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

//打印辅助

public class LabelUtils {

    private static final String TAG = "LabelUtils";

    /**
     * Created by newLabel; update calls it without a null check, so update must not run before a
     * successful newLabel.
     */
    private static DrawArea _drawArea;

    /**
     * Print bitmap built by setImage; it is replaced on each call and is ready when message 17 is
     * sent.
     */
    public static Bitmap bmp;

    /**
     * True selects the template path, false the spreadsheet path; it is shared by all instances
     * and set by the constructor.
     */
    private static boolean flag = true;

    /**
     * GetLabels clears this list and adds one cloned label per checked row, while setLabel appends
     * the live label itself.
     */
    public static List<Label> lbList = new ArrayList<>();

    public static List<Integer> ids = new ArrayList<>();

    private static TemplateDetailsActivity activity;

    /**
     * Default size, overwritten in newLabel by the template's width and height truncated to int.
     */
    private static int templateHeightIntp = 50;
    private static int templateWidthIntp = 70;

    /**
     * Copied from the template in newLabel so that update can pass the same array model when it
     * re-frames the draw area.
     */
    private static int[] arrayModel = new int[0];

    private static int actionType = 0;//0编辑，1新增

    /**
     * newLabel casts this to TemplateDetailsActivity or ExcelDetailsActivity depending on flag, so
     * it must be the activity that matches flag.
     */
    private static Context context;

    private static Handler handler;

    /**
     * Instance constructor that writes static fields, so each new instance replaces the context,
     * handler and flag seen by every static call.
     */
    public LabelUtils(Context context, Handler handler, boolean flag) {
        this.context = context;
        this.flag = flag;
        this.handler = handler;
    }

    public static void newLabel(boolean isAdd, LabelTypeBean.ListBean.TemplateInfoBean
            templateInfo, TemplateDetailsActivity.LabelEditAdapter adapter) {
        Gson gson = new Gson();
        // The (int) cast truncates, so a width of 70.9 becomes "70" and 0.5 becomes "0", which the
        // size check below rejects.
        String widthp = String.valueOf((int) templateInfo.getWide());
        if (TextUtils.isEmpty(widthp) || !isInteger(widthp)) {
            widthp = "0";
        }
        String heightp = String.valueOf((int) templateInfo.getHeight());
        if (TextUtils.isEmpty(heightp) || !isInteger(heightp)) {
            heightp = "0";
        }
        templateWidthIntp = Integer.parseInt(widthp);
        templateHeightIntp = Integer.parseInt(heightp);
        String label_template_id = "";
        // In edit mode the template's own id is kept; in add mode an id is made from "new_puty"
        // plus the current millisecond time.
        actionType = isAdd ? 1 : 0;
        if (actionType == 0) {
            label_template_id = templateInfo.getTemplateInfoId();
        } else {
            label_template_id = "new_puty" + System.currentTimeMillis();
        }
        String jObj_label = templateInfo.getContent();
        LogUtils.i(TAG, "contnetp:" + jObj_label);
        String image = templateInfo.getBackgroundUrl();

        String print_direction = String.valueOf((int) templateInfo.getPrintDirection());
        if (TextUtils.isEmpty(print_direction) || !isInteger(print_direction)) {
            print_direction = "0";
        }
        String print_content_type = String.valueOf((int) templateInfo.getPaperType());
        if (TextUtils.isEmpty(print_content_type) || !isInteger(print_content_type)) {
            print_content_type = "0";
        }
        // print_content_size starts empty, so it always resolves to "0", and a template with no
        // array model is given {0}.
        String print_content_size = "";
        if (TextUtils.isEmpty(print_content_size) || !isInteger(print_content_size)) {
            print_content_size = "0";
        }
        if (templateInfo.getArrayModel() == null || templateInfo.getArrayModel().length <= 0) {
            templateInfo.setArrayModel(new int[]{Integer.valueOf(print_content_size)});
        }

        // Both tail values start empty and always resolve to "0", so the label below gets tail
        // direction 0 and tail length 0.0.
        String tailDirection = "";
        if (TextUtils.isEmpty(tailDirection) || !isInteger(tailDirection)) {
            tailDirection = "0";
        }
        String tailLength = "";
        if (TextUtils.isEmpty(tailLength) || !isInteger(tailLength)) {
            tailLength = "0";
        }

        LogUtils.i("zz", "templateWidthIntp:" + templateWidthIntp);
        LogUtils.i("zz", "templateHeightIntp:" + templateHeightIntp);
        // This returns before any DrawArea is built, so _drawArea and dragView keep whatever label
        // they held before.
        if (templateWidthIntp < 1 || templateHeightIntp < 1) {
            ToastUtils.show(context, context.getString(R.string.the_length_or_width_must_be_greater_than_zero));
            return;
        }
        // The cast follows flag; a context of the other activity type throws ClassCastException
        // here.
        if (flag) {
            _drawArea = new DrawArea((TemplateDetailsActivity) context);
        } else {
            _drawArea = new DrawArea((ExcelDetailsActivity) context);
        }

        // Reframes the area to the template size with the array model; the unselect callback does
        // nothing.
        _drawArea.setDrawAreaFrame(isAdd, templateWidthIntp, templateHeightIntp, false, 0, templateInfo.getArrayModel(), new BaseDrag.OnUnSelected() {
            @Override
            public void onUnSelected() {
            }
        });
        // Parses the template content JSON into elements owned by the drag view's current label,
        // replacing any earlier ones.
        if (!TextUtils.isEmpty(label_template_id)) {
            DrawArea.dragView.lb.LabelId = label_template_id;
            DrawArea.dragView.lb.Elements = Util.convertJson2Elements(context,
                    DrawArea.dragView.lb, jObj_label, flag);
            // On the template path the elements fill the adapter's list rows. On the spreadsheet
            // path they rebuild AppConst.eList, and type 9 elements have their content and
            // deviations cleared so that GetLabels fills them from row data.
            if (flag) {
                if (adapter != null) {
                    setElements(DrawArea.dragView.lb.Elements, adapter);
                }
            } else {
                setElements(DrawArea.dragView.lb.Elements);
                for (int i = 0; i < DrawArea.dragView.lb.Elements.size(); i++) {
                    if (DrawArea.dragView.lb.Elements.get(i).type == 9) {
                        DrawArea.dragView.lb.Elements.get(i)._content = "";
                        DrawArea.dragView.lb.Elements.get(i).datedeviation = "";
                        DrawArea.dragView.lb.Elements.get(i).timedeviation = "";
                    }
                }
            }
        }
        DrawArea.dragView.lb.backGroundImageUrl = image;
        DrawArea.dragView.lb.LabelName = templateInfo.getTemplateInfoName();
        DrawArea.dragView.lb.Width = templateWidthIntp;
        DrawArea.dragView.lb.Height = templateHeightIntp;
        LogUtils.i("offset", "offset_x:" + templateInfo.getOffset_x() + "offset_y:" + templateInfo.getOffset_y());
        DrawArea.dragView.lb.offsetX = templateInfo.getOffset_x();
        DrawArea.dragView.lb.offsetY = templateInfo.getOffset_y();
        DrawArea.dragView.lb.printInfo.PrintDirect = Integer.valueOf(print_direction);
        LogUtils.i("offset", "PrintDirect:" + Integer.valueOf(print_direction));
        DrawArea.dragView.lb.printInfo.PageType = Integer.valueOf(print_content_type);
        // Density falls back to 6 and speed to 3 when the truncated value does not match
        // isInteger.
        DrawArea.dragView.lb.printInfo.PrintDestiny = (!isInteger(String.valueOf((int) templateInfo.getPrintDensity()))) ? 6 : (int) templateInfo.getPrintDensity();
        DrawArea.dragView.lb.printInfo.PrintSpeed = (!isInteger(String.valueOf((int) templateInfo.getPrintSpeed()))) ? 3 : (int) templateInfo.getPrintSpeed();
        arrayModel = templateInfo.getArrayModel();
        DrawArea.dragView.lb.printInfo.arrayModel = templateInfo.getArrayModel();
        DrawArea.dragView.lb.isCableLabelInt = (int) templateInfo.getCableLabel();
        DrawArea.dragView.lb.tailDirectionInt = Integer.valueOf(tailDirection);
        DrawArea.dragView.lb.tailLengthDouble = Double.valueOf(tailLength);
        // RFID settings are reset each time: both modes and the step are 0, the content is empty,
        // and the source column index is -1.
        DrawArea.dragView.lb.rfidMode = 0;
        DrawArea.dragView.lb.rfidDataMode = 0;
        DrawArea.dragView.lb.rfidContent = "";
        DrawArea.dragView.lb.rfidDataStep = 0;
        DrawArea.dragView.lb.rfidDataSourceColIndex = -1;

        String excelData = "";
        if (!TextUtils.isEmpty(excelData)) {
            Type type = new TypeToken<List<List<String>>>() {
            }.getType();
            List<List<String>> list = gson.fromJson(excelData, type);
            DrawArea.dragView.lb.excelDataSource.clear();
            DrawArea.dragView.lb.excelDataSource.addAll(list);
            DrawArea.dragView.lb.excelDataSource.clear();
            DrawArea.dragView.lb.excelDataSource.addAll(list);
        }
        DrawArea.dragView.excelFileName = "";
        // Clears undo and redo history so that steps recorded on the previous label cannot be
        // replayed on this one.
        if (DrawArea.redoList != null) {
            DrawArea.redoList.clear();
        }
        if (DrawArea.revokeList != null) {
            DrawArea.revokeList.clear();
        }
        // A value ending in .png or .jpg (any case) is downloaded; any other value is decoded as
        // base64. With no image, message 16 is sent at once, so each branch leads to message 16
        // except a download whose response arrives while dragView is null.
        if (!TextUtils.isEmpty(image)) {
            if (image.toLowerCase().endsWith(".png") || image.toLowerCase().endsWith(".jpg")) {
                downloadBackground(image, true);
            } else {
                Bitmap bitmap = BitmapUtils.base64ToBitmap(image);
                DrawArea.dragView.currentLabelImage = bitmap;
                DrawArea.dragView.lb.backGroundImageUrl = image;
                handler.sendEmptyMessage(16);
            }
        } else {
            handler.sendEmptyMessage(16);
        }
    }

    public static void downloadBackground(final String image, boolean auto) {
        if (!TextUtils.isEmpty(image)) {
            final String bg = UrlUtils.server + image;
            LogUtils.i(TAG, "bg url:" + bg);
            String bgUrl = "";
            if (!TextUtils.isEmpty(image) && (image.startsWith("http://") || image.startsWith("https://"))) {
                bgUrl = image;
            } else {
                bgUrl = bg;
            }
            OkHttpUtils
                    .get()
                    .url(bgUrl)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            handler.sendEmptyMessage(16);
                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            if (DrawArea.dragView != null) {
                                DrawArea.dragView.currentLabelImage = response;
                                DrawArea.dragView.lb.backGroundImageUrl = image;
                                DrawArea.dragView.invalidate();
                                DrawArea.dragView.refreshImage();
                                handler.sendEmptyMessage(16);
                            }
                        }
                    });
        }

    }

    /**
     * Accepts an optional minus sign and an optional decimal fraction as well as plain integers:
     * "-3" and "2.5" match, while "2." and ".5" do not. Null or empty input returns false.
     */
    private static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        return pattern.matcher(str).matches();
    }

    /**
     * Appends the live label rather than a copy, so later edits to the drag view also change this
     * entry; the log reads element 0, so the label needs at least one element.
     */
    public static void setLabel() {
        Label print_label = DrawArea.dragView.lb;
        lbList.add(print_label);
        LogUtils.i("LabelUtils", "add print_label.getLabelName:" + print_label.Elements.get(0)._content);
    }

    /**
     * For each checked row it writes the bound cells into the current label's elements and adds a
     * clone of the label to lbList. A binding in AppConst.eList matches an element by entityId and
     * a column by header text (row 0 of the titles), with spaces removed on both sides, so the
     * header "Cable No" matches the mark "CableNo". Row index i addresses both the check rows and
     * the item rows, so both adapters must list rows in the same order. Exceptions are logged and
     * swallowed, and the progress dialog is closed in finally even on an early return.
     */
    public static void GetLabels(PrintCheckAdapter checkAdapter, PrintTitlesAdapter
            titlesAdapter, PrintItemsAdapter itemsAdapter, Context context) {
        try {
            lbList.clear();
            ProgressDialogUtil.show(context);
            LogUtils.i(TAG, "AppConst.eList size:" + AppConst.eList.size());
            List<ExcelDetailsBean.ListBean.ExcelInfoListBean> rows = checkAdapter.getData();
            List<List<String>> rowCells = itemsAdapter.getData();
            List<List<String>> titleRows = titlesAdapter.getData();
            LogUtils.i(TAG, "list2 size:" + rowCells.size());
            LogUtils.i("fsz", " =====================================>");
            for (int i = 0; i < rows.size(); i++) {


                if (rows.get(i).getChecked()) {
                    int rowId = (int) rows.get(i).getId();
                    // Set when at least one cell of this row was written to an element; if none
                    // was, the method stops and keeps the labels collected so far.
                    boolean flag = false;
                    for (int k = 0; k < AppConst.eList.size(); k++) {
                        // Checked inside the binding loop, so it only applies when eList has
                        // entries; an empty eList instead leaves flag false and shows the second
                        // message.
                        if (!AppConst.bindFlag) {
                            ToastUtils.show(context, context.getString(R.string.label_bind_message1));
                            return;
                        }
                        if (!TextUtils.isEmpty(AppConst.eList.get(k).getMarks())) {
                            for (int j = 0; j < DrawArea.dragView.lb.Elements.size(); j++) {
                                if (DrawArea.dragView.lb.Elements.get(j).entityId.equals(AppConst.eList.get(k).getElementId())) {
                                    if (!TextUtils.isEmpty(AppConst.eList.get(k).getMarks())) {
                                        LogUtils.i(TAG, "set result ...");
                                        LogUtils.i(TAG, "list2.get(i):" + rowCells.get(i) + ":marks:" + AppConst.eList.get(k).getMarks());
                                        for (int x = 0; x < rowCells.get(i).size(); x++) {
                                            if (titleRows.get(0).get(x).replaceAll(" ", "").equals(AppConst.eList.get(k).getMarks().replaceAll(" ", ""))) {
                                                String tempContent = "";
                                                if (!TextUtils.isEmpty(rowCells.get(i).get(x))) {
                                                    tempContent = rowCells.get(i).get(x);
                                                } else {
                                                    tempContent = "";
                                                }
                                                // Type 9 content has "/" turned into "-" (for
                                                // example "a/b" becomes "a-b"), and the raw cell is
                                                // kept as the date deviation with the time deviation
                                                // cleared.
                                                if (AppConst.eList.get(k).getType() == 9) {
                                                    rowCells.get(i).get(x).indexOf(" ");
                                                    DrawArea.dragView.lb.Elements.get(j)._content = tempContent.replace("/", "-");
                                                    DrawArea.dragView.lb.Elements.get(j).datedeviation = tempContent;
                                                    DrawArea.dragView.lb.Elements.get(j).timedeviation = "";
                                                    DrawArea.dragView.invalidate();
                                                } else if (AppConst.eList.get(k).getType() == 2) {
                                                    DrawArea.dragView.lb.Elements.get(j)._content = FormatUtil.isRegular(tempContent, "^[\\x00-\\x7f]+$") ? tempContent : " ";
                                                } else {
                                                    DrawArea.dragView.lb.Elements.get(j)._content = StringUtils.unbreaks(tempContent);
                                                    LogUtils.i("fsz", " DrawArea.dragView.lb.Elements.get(j).font index:" + DrawArea.dragView.lb.Elements.get(j).fontIndex);
                                                    LogUtils.i("fsz", " DrawArea.dragView.lb.Elements.get(j).font size:" + DrawArea.dragView.lb.Elements.get(j).fontSize);
                                                }
                                                // Recomputes the font size and layout from the new
                                                // content, so the clone below gets this row's sizes.
                                                DrawArea.dragView.lb.Elements.get(j).setFontSize();
                                                DrawArea.dragView.lb.Elements.get(j).init();
                                                flag = true;
                                            }

                                        }

                                    }
                                }

                            }
                        }
                    }
                    if (!flag) {
                        ToastUtils.show(context, context.getString(R.string.label_bind_message2));
                        return;
                    }

                    // Clones the label because the next row overwrites the same shared elements;
                    // the row id links the clone back to its source row.
                    Label lb = DrawArea.dragView.lb.clone();
                    lb.rowId = rowId;
                    lbList.add(lb);
                }

            }
        } catch (Exception e) {
            LogUtils.e(TAG, "e:" + e);
        } finally {
            ProgressDialogUtil.dismiss();
        }

    }


    /**
     * On the template path it renders the label to bmp and sends message 17; on the spreadsheet
     * path it only redraws the view. Mirror type 1 stitches the render and a 180-degree rotated
     * copy vertically, and type 2 stitches them horizontally, each with the background image. With
     * no mirroring, an existing background is scaled to the render's size and drawn beneath it on
     * a new ARGB_8888 bitmap.
     */
    public static void setImage() {
        if (flag) {
            bmp = Print.CreatePrintBitmap(DrawArea.dragView.lb, false);
            if (DrawArea.dragView.lb.mirrorLabelType != 0) {
                Bitmap r_bmp = BitmapUtils.rotatingPicture(bmp, 180);
                if (DrawArea.dragView.lb.mirrorLabelType == 1) {//垂直镜像
                    bmp = BitmapUtils.verticalMosaicPictures(bmp, r_bmp, DrawArea.dragView.currentLabelImage);
                } else if (DrawArea.dragView.lb.mirrorLabelType == 2) {//水平镜像
                    bmp = BitmapUtils.levelMosaicPictures(bmp, r_bmp, DrawArea.dragView.currentLabelImage);
                }
            } else {
                Bitmap b = null;
                if (DrawArea.dragView.currentLabelImage != null) {
                    b = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(b);
                    cv.drawBitmap(BitmapUtils.resizeBitmap(DrawArea.dragView.currentLabelImage, bmp.getWidth(), bmp.getHeight()), 0, 0, null);
                    cv.drawBitmap(bmp, 0, 0, null);
                    bmp = b;
                }
            }

            LogUtils.i(TAG, "setImage after:......");
            handler.sendEmptyMessage(17);
        } else {
            DrawArea.dragView.invalidate();
        }
    }

    /**
     * Re-frames the draw area to the given label's width and height using the array model stored
     * by newLabel. When execute is true, it sends message 16 on the template path and message 21
     * on the spreadsheet path.
     */
    public static void update(Label label, boolean execute) {
        LogUtils.i("LabelUtils", "update:......");
        _drawArea.setDrawAreaFrame(false, label.Width, label.Height, arrayModel);
        LogUtils.i("LabelUtils", "flag:" + flag);
        if (execute) {
            if (flag) {
                handler.sendEmptyMessage(16);
            } else {
                handler.sendEmptyMessage(21);
            }
        }
    }


    /**
     * Refits the font of each TextElement in the current label. Rotations 0 and 180 fit
     * horizontally in width by height; any other rotation swaps the two for a vertical fit. The
     * fit starts from 0 and is then capped at tempIndex.
     */
    public static void setFontSize() {
        for (BaseElement el : DrawArea.dragView.lb.Elements) {
            boolean b = el instanceof TimeElement;
            if (el instanceof TextElement) {
                LogUtils.i("text", "=========================================>");
                LogUtils.i("text", "el.rate:" + el.rate);
                if (el.rate==0 || el.rate==180) {
                    el.fontIndex = ((TextElement) el).getFontIndexH(el._content,el.width,el.height,0);
                } else {
                    el.fontIndex = ((TextElement) el).getFontIndexV(el._content,el.height,el.width,0);
                }
                //字体最大不允许超过暂存的字体大小，避免重新设置标签数据时，标签字体越设越大
                if (el.fontIndex > el.tempIndex) {
                    el.fontIndex = el.tempIndex;
                }


            }


        }
    }

    /**
     * Does the same fitting as setFontSize, walking the list by index instead of with an iterator.
     */
    public static void setFontSize2() {
        for (int i = 0; i < DrawArea.dragView.lb.Elements.size(); i++) {
            boolean b = DrawArea.dragView.lb.Elements.get(i) instanceof TimeElement;
            if (DrawArea.dragView.lb.Elements.get(i) instanceof TextElement) {
                LogUtils.i("text", "=========================================>");
                LogUtils.i("text", "el.rate:" + DrawArea.dragView.lb.Elements.get(i).rate);
                if (DrawArea.dragView.lb.Elements.get(i).rate==0 || DrawArea.dragView.lb.Elements.get(i).rate==180) {
                    DrawArea.dragView.lb.Elements.get(i).fontIndex = ((TextElement) DrawArea.dragView.lb.Elements.get(i)).getFontIndexH(
                            DrawArea.dragView.lb.Elements.get(i)._content,
                            DrawArea.dragView.lb.Elements.get(i).width,
                            DrawArea.dragView.lb.Elements.get(i).height,
                            0);
                } else {
                    DrawArea.dragView.lb.Elements.get(i).fontIndex = ((TextElement) DrawArea.dragView.lb.Elements.get(i)).getFontIndexV(
                            DrawArea.dragView.lb.Elements.get(i)._content,
                            DrawArea.dragView.lb.Elements.get(i).height,
                            DrawArea.dragView.lb.Elements.get(i).width, 0);
                }
                //字体最大不允许超过暂存的字体大小，避免重新设置标签数据时，标签字体越设越大
                if (DrawArea.dragView.lb.Elements.get(i).fontIndex > DrawArea.dragView.lb.Elements.get(i).tempIndex) {
                    DrawArea.dragView.lb.Elements.get(i).fontIndex = DrawArea.dragView.lb.Elements.get(i).tempIndex;
                }


            }


        }
    }

    /**
     * Adds a list row for each element of type 1, 2, 3 or 9, named by its content with line breaks
     * handled by StringUtils.unbreaks. The adapter's existing rows are not cleared, so a second
     * call adds the rows again.
     */
    public static void setElements(List<BaseElement> data, TemplateDetailsActivity.LabelEditAdapter adapter) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == 1 || data.get(i).type == 2 || data.get(i).type == 3 || data.get(i).type == 9) {
                PrintListBean bean = new PrintListBean();
                bean.setName(StringUtils.unbreaks(data.get(i)._content));
                bean.setElementId(data.get(i).entityId);
                bean.setType(data.get(i).type);
                adapter.addData(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds AppConst.eList from scratch from elements of type 1, 2, 3 or 9, keeping their raw
     * content and marks. bindFlag ends true only if at least one of those elements has a non-empty
     * mark, which GetLabels requires before it fills any row.
     */
    public static void setElements(List<BaseElement> data) {
        AppConst.eList.clear();
        AppConst.bindFlag = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == 1 || data.get(i).type == 2 || data.get(i).type == 3 || data.get(i).type == 9) {
                PrintListBean bean = new PrintListBean();
                bean.setName(data.get(i)._content);
                bean.setElementId(data.get(i).entityId);
                bean.setType(data.get(i).type);
                if (!TextUtils.isEmpty(data.get(i).marks)) {
                    AppConst.bindFlag = true;
                }
                bean.setMarks(data.get(i).marks);
                AppConst.eList.add(bean);
            }
        }
    }

    /**
     * Refits one element by index, handling time, text and one-dimensional barcode elements.
     * Unlike setFontSize, it passes tempIndex as the fit's last argument and still caps the result
     * at tempIndex. The rotation rule is the same: 0 or 180 fits width by height, any other angle
     * swaps them.
     */
    public static void setFontIndex(List<BaseElement> data, int j) {
        if (data.get(j) instanceof TimeElement) {
            if (data.get(j).rate==0 || data.get(j).rate==180) {
                data.get(j).fontIndex = ((TimeElement) data.get(j)).getFontIndexH(
                        data.get(j)._content,
                        data.get(j).width,
                        data.get(j).height,
                        data.get(j).tempIndex);
            } else {
                data.get(j).fontIndex = ((TimeElement) data.get(j)).getFontIndexV(
                        data.get(j)._content,
                        data.get(j).height,
                        data.get(j).width, data.get(j).tempIndex);
            }
            if (data.get(j).fontIndex > data.get(j).tempIndex) {
                data.get(j).fontIndex = data.get(j).tempIndex;
            }
        }
        if (data.get(j) instanceof TextElement) {
            if (data.get(j).rate==0 || data.get(j).rate==180) {
                data.get(j).fontIndex = ((TextElement) data.get(j)).getFontIndexH(
                        data.get(j)._content,
                        data.get(j).width,
                        data.get(j).height,
                        data.get(j).tempIndex);
            } else {
                data.get(j).fontIndex = ((TextElement) data.get(j)).getFontIndexV(
                        data.get(j)._content,
                        data.get(j).height,
                        data.get(j).width, data.get(j).tempIndex);
            }
            if (data.get(j).fontIndex > data.get(j).tempIndex) {
                data.get(j).fontIndex = data.get(j).tempIndex;
            }
            LogUtils.i("text99", "fontIndex:" + data.get(j).fontIndex);
            LogUtils.i("text99", "temp fontIndex:" + data.get(j).fontIndex);
        }
        if (data.get(j) instanceof Barcode1dElement) {
            if (data.get(j).rate==0 || data.get(j).rate==180) {
                data.get(j).fontIndex = ((Barcode1dElement) data.get(j)).getFontIndexH(
                        data.get(j)._content,
                        data.get(j).width,
                        data.get(j).height,
                        data.get(j).tempIndex);
            } else {
                data.get(j).fontIndex = ((Barcode1dElement) data.get(j)).getFontIndexV(
                        data.get(j)._content,
                        data.get(j).height,
                        data.get(j).width, data.get(j).tempIndex);
            }
            if (data.get(j).fontIndex > data.get(j).tempIndex) {
                data.get(j).fontIndex = data.get(j).tempIndex;
            }
        }
    }

    /**
     * Shrinks a text element's font until its height is at most 72, with 11 as the smallest index.
     * parentId must equal one of the two compared ids, which select the last or second-to-last
     * element; any other value leaves textElement null. For example, starting at index 14 with
     * height 80, it re-lays out at 13, and if that gives height 70 it returns 13. If index 11 is
     * still too tall, the index drops to 10, is set back to 11 and the loop stops, so the layout
     * from 11 is kept.
     */
    public static int setTextFontIndex(List<BaseElement> elements, String parentId) {
        TextElement textElement = null;
        if ("2694146843812".equals(parentId)) {
            textElement = (TextElement) elements.get(elements.size() - 1);
        } else if ("9858674997116".equals(parentId)) {
            textElement = (TextElement) elements.get(elements.size() - 2);
        }
        textElement.setFontSize();
        textElement.init();
        while (textElement.height > 72) {
            textElement.fontIndex--;
            if (textElement.fontIndex < 11) {
                textElement.fontIndex = 11;
                break;
            }
            textElement.setFontSize();
            textElement.init();
        }
        return textElement.fontIndex;
    }
}
