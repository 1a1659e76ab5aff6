/*
 * Shows a label template decoded from the static templateData JSON, lists the label's editable
 * elements in a RecyclerView, and sends the label to a Bluetooth printer. initViews creates
 * LabelUtils with this activity's handler and then calls SetData, which parses the JSON and has
 * LabelUtils build the label and fill the adapter. Edits in the list are written back into the
 * elements of DrawArea.dragView.lb, and the label is re-rendered. Printing runs on worker threads
 * through PrintHelper, whose status callbacks post messages to the handler. The handler advances
 * the shared static queue, updates the progress dialog or shows warnings, while the volatile
 * printFlag and isCancel coordinate the print loop thread with the main thread.
 */
package com.telrovex.powergrid.ui.template;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.bean.LabelTypeBean;
import com.telrovex.powergrid.bean.PrintListBean;
import com.telrovex.powergrid.interfaces.AssetsPrintCallback;
import com.telrovex.powergrid.print.ConnectionActivity;
import com.telrovex.powergrid.print.core.PrintHelper;
import com.telrovex.powergrid.ui.view.XEditText;
import com.telrovex.powergrid.ui.view.dintDialog.DialogUtils3;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog2;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.utils.BitmapUtils;
import com.telrovex.powergrid.utils.ClickFilter;
import com.telrovex.powergrid.utils.DpUtil;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.powergrid.utils.StringUtils;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bean.PrintStatus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Screen for one template: an editable element list, a preview image and a print button that
 * starts a single print or a queued batch.
 */
public class TemplateDetailsActivity extends BaseActivity{

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_template_details;
    }

    @BindView(R.id.search_iv)
    ImageView print;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.label_edit_rv)
    RecyclerView rv;
    @BindView(R.id.fanhui)
    ImageView backIcon;
    @BindView(R.id.iv_preview_image)
    ImageView ivPreviewImage;
    @BindView(R.id.iv_bg_image)
    ImageView ivBGImage;


    private static final String TAG = "TemplateDetailsActivity";
    /**
     * Static JSON input read once by SetData; onDestroy resets it to an empty string, so it has to
     * be set again before the screen is reopened.
     */
    public static String templateData = "";
    private int id;
    private int groupId=-1;
    private int type = 0;

    private LabelTypeBean.ListBean.TemplateInfoBean dataBean;
    private LabelUtils lbUtils;
    NewProgressDialog dialog;
    NewProgressDialog2 printDialog;
    PrintHelper helper;
    private Gson gson;
    private LabelEditAdapter adapter;
    /**
     * Starts as "[]" and is replaced by the template content only when the JSON parses to a
     * non-null bean.
     */
    private String labelContent = "[]";
    /**
     * Taken from the printer status, lowered by one on each warning, and reset to 0 at the start
     * of a print, on a finished print and on a warning cancel.
     */
    private int printOffset = 0;
    /**
     * Time of the last loop log; the print loop logs its state at most once per 3000 ms.
     */
    private long lastTime = 0L;
    /**
     * Size of the batch when the queue was filled; sent as "t", the total shown in the progress
     * text.
     */
    private int printSum = 0;
    /**
     * Static and concurrent because the print loop thread peeks at the head while the main-thread
     * handler polls and rebuilds it; it outlives each activity instance.
     */
    private static Queue<Label> queue = new ConcurrentLinkedQueue<>();
    /**
     * True means the loop may send the queue head; print sets it false, and handler messages 1, 5
     * and 6 set it back to true.
     */
    private volatile boolean printFlag = true;
    /**
     * Ends the print loop's do-while once set; the warning dialog, the cancel button and onDestroy
     * set it.
     */
    private volatile boolean isCancel = false;
    /**
     * Source of each batch; the queue is filled from it and rebuilt from a sublist of it after a
     * paper or ribbon warning.
     */
    List<Label> list = new ArrayList<>();
    /**
     * Last head removed by GetMessage; a rebuild from list only happens once this is non-null.
     */
    private Label  lastLabel = null;
    /**
     * Labels reported as printed in the current batch; reset only when printLabels refills an
     * empty queue.
     */
    private int printCount;
    /**
     * Counts label-data statuses; these statuses do not advance the queue.
     */
    private int rfidCount;
    public List<BaseElement> Elements;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Any exception during setup is logged and the remaining setup steps are skipped, so the
        // screen can appear partly initialised.
        try {
            tvTitle.setText(R.string.template_details);

            backIcon.setVisibility(View.VISIBLE);
            print.setVisibility(View.VISIBLE);
            print.setImageResource(R.mipmap.ic_print_white);
            // LabelUtils receives the handler; messages 16 and 17 in handleMessage call back into
            // LabelUtils to set and show the preview.
            lbUtils = new LabelUtils(this, handler,true);
            helper = new PrintHelper(this);
            // The adapter must exist before SetData, because newLabel is given the adapter to
            // fill.
            initList();
            LogUtils.i("LabelUtils", "===> init view");
            SetData();
        }catch (Exception e){
            LogUtils.e(TAG,"TemplateDetailsActivity e:"+e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("LabelUtils", "===> on resume");
        LogUtils.i("test", className);
    }

    /**
     * tv_title and cl_left are bound here but have no case, so clicks on them do nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_title,
            R.id.search_iv, R.id.cl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.search_iv:
                // The total print count is set to 1 before each print started from this screen.
                AppConst.totalPrintCount = 1;
                printLabel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binds the annotated views and the @OnClick handler to the content view set
        // up by the super call.
        ButterKnife.bind(this);
    }


    private void initList() {
        adapter = new LabelEditAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // Row taps are ignored; editing happens through the views inside each row.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void SetData() {
        gson = new Gson();
        LogUtils.i("offset","templateData:"+templateData);
        // Gson returns null for an empty string, so with no template data dataBean stays null and
        // no label is built; malformed JSON throws into the catch in initViews.
        dataBean = gson.fromJson(templateData, LabelTypeBean.ListBean.TemplateInfoBean.class);
        if (dataBean != null) labelContent = dataBean.getContent();
        newProgressDialog = new NewProgressDialog(this);

        if (dataBean!=null){//init
            // Builds the label from the parsed template and fills the adapter with one row per
            // editable element.
            lbUtils.newLabel(true, dataBean,adapter);
        }

    }

    /**
     * Each row is a PrintListBean whose element id links it to one element of
     * DrawArea.dragView.lb; a text field or a date field edits that element.
     */
    public class LabelEditAdapter extends BaseQuickAdapter<PrintListBean, BaseViewHolder> {

        /**
         * Reassigned on every bind and on every tap, so when the picker returns it holds the date
         * field that was tapped last.
         */
        private XEditText xet2;
        private final int imgWidth;
        /**
         * Row position of the last tapped date field; onTimeSelect uses it to find the element to
         * change.
         */
        private int index;
        private TimePickerView pvTime;

        public LabelEditAdapter(Context mContext) {
            super(R.layout.label_edit_rv_item);
            this.mContext = mContext;
            // 218 dp converted to pixels for this device's density.
            imgWidth = DpUtil.dip2px(mContext,218);
            initTimePicker();
        }

        @Override
        protected void convert(BaseViewHolder helper, PrintListBean item) {
            // Each row holds two fields: et for free text and ett for a tap-to-pick date, and only
            // one is visible.
            final XEditText xet = helper.getView(R.id.label_edit_rv_item_et);
            xet2 = helper.getView(R.id.label_edit_rv_item_ett);
            helper.setText(R.id.label_edit_rv_item_ett, item.getName());
            helper.setText(R.id.label_edit_rv_item_et, item.getName());
            // Places the cursor at the end of the bound text.
            xet.setSelection(xet.getText().length());
            // Type 9 rows show the date field, with every "/" in the name shown as "-".
            if (item.getType() ==9){
                helper.setText(R.id.label_edit_rv_item_ett, item.getName().replaceAll("/","-"));
                xet2.setVisibility(View.VISIBLE);
                xet.setVisibility(View.GONE);
            }else {
                xet.setVisibility(View.VISIBLE);
                xet2.setVisibility(View.GONE);
            }
            xet2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The time picker writes the date into the tapped row's element and field.
                    index = helper.getPosition();
                    xet2 = (XEditText) view;
                    pvTime.show();
                }
            });

            xet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // An empty field is stored as a single space, so the element's content does
                    // not become empty.
                    String result = xet.getText().toString();
                    if (TextUtils.isEmpty(result)) result =  " ";
                    LogUtils.i("LabelUtils","=========================================>");
                    LogUtils.i("LabelUtils","result:"+result);
                    // Linear search for the element whose entityId matches this row's element id;
                    // only the first match is updated.
                    for (int i = 0; i < DrawArea.dragView.lb.Elements.size(); i++) {
                        if (DrawArea.dragView.lb.Elements.get(i).entityId.equals(getData().get(helper.getPosition()).getElementId())) {
                            LogUtils.i("LabelUtils","set result ...");
                            // The cleaned text is written to both the element and the row bean, so
                            // a rebind shows what the label prints.
                            result = StringUtils.unbreaks(result);
                            DrawArea.dragView.lb.Elements.get(i)._content = result;
                            getData().get(helper.getPosition()).setName(result);

                            LogUtils.i("text","el.rate:"+DrawArea.dragView.lb.Elements.get(i).rate);
                            // Recomputes the font index of the changed element after its content
                            // changes.
                            lbUtils.setFontIndex(DrawArea.dragView.lb.Elements,i);
                            break;
                        }
                    }
                    // Re-renders the label after every text change, even when no element matched.
                    lbUtils.update(DrawArea.dragView.lb,true);
                }
            });
        }
        private void initTimePicker() {
            // On confirm, the element for the tapped row gets datedeviation set to the picked time
            // as "yyyy-MM-dd HH:mm:ss" and timedeviation cleared, then the label and the row's
            // field are refreshed.
            pvTime = new TimePickerBuilder(TemplateDetailsActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                        for (int i = 0; i < DrawArea.dragView.lb.Elements.size(); i++) {
                            if (DrawArea.dragView.lb.Elements.get(i).entityId.equals(adapter.getData().get(index).getElementId())) {
                                LogUtils.i(TAG,"set result ...");
                                LogUtils.i("dt1","tp date:"+date);
                                DrawArea.dragView.lb.Elements.get(i).datedeviation =getDate(date);
                                DrawArea.dragView.lb.Elements.get(i).timedeviation = "";
                                DrawArea.dragView.invalidate();
                                break;
                            }
                        }
                    lbUtils.update(DrawArea.dragView.lb,true);
                    Log.d(TAG, "choice date millis: " + getTime(date));
                    xet2.setText(getDate(date));
                }
            }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {
                    Log.i("pvTime", "onTimeSelectChanged");
                }
            })
                    .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                    .isDialog(true)
                    .setCancelColor(R.color.black6)
                    .addOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i("pvTime", "onCancelClickListener");
                        }
                    })
                    .build();

            // In dialog mode, the picker content is stretched full width and pinned to the bottom
            // of the window.
            Dialog mDialog = pvTime.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                pvTime.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    // A light dim of 0.1 behind the picker.
                    dialogWindow.setDimAmount(0.1f);
                }
            }
        }

        private String getDate(Date date) {
            // Uses the device's default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.format(date);
        }
        private String getTime(Date date) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            return format.format(date);
        }
    }

    /**
     * Prints the label currently on screen once, or opens the connection screen when the Bluetooth
     * check fails.
     */
    private void printLabel(){
        LogUtils.i(TAG,"SharePreUtil.getBluetoothName():"+ SharePreUtil.getBluetoothName());
        // Since && binds tighter than ||, this requires a stored Bluetooth name, and then either a
        // connected printer instance or a name whose first five characters (or fewer, for a shorter
        // name) contain "80".
        if (!TextUtils.isEmpty(SharePreUtil.getBluetoothName())  && (PrinterInstance.getInstance()!=null
                    &&AppConst.connect || SharePreUtil.getBluetoothName().substring(0, Math.min(5, SharePreUtil.getBluetoothName().length())).contains("80"))) {
            // Printing runs off the main thread. Results come back through the handler. The label
            // on the screen is the only one in list, which a warning's continue prints again.
            queue.clear();
            list.clear();
            list.add(DrawArea.dragView.lb);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // print is called directly, without the printLabels loop; the queue stays
                    // empty, so the poll after a successful print finds nothing and lastLabel
                    // becomes null.
                    print(DrawArea.dragView.lb);
                }
            }).start();
        }else{
            Toast.makeText(this, "请连接蓝牙", Toast.LENGTH_LONG).show();
            // Request code 18; onActivityResult only calls the superclass, so the result is not
            // used here.
            startActivityForResult(new Intent(TemplateDetailsActivity.this, ConnectionActivity.class), 18);
        }

    }

    /**
     * Dismisses the progress dialog if it is showing and drops the reference, so a new dialog has
     * to be created next time.
     */
    public void dialogDismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (dialog != null)
            dialog = null;
    }

    /**
     * Prints every label in list through the shared queue, resuming a queue that still holds
     * labels instead of refilling it.
     */
    private void printLabels(){
        // Same connection test as printLabel, but without the check for a non-empty stored name.
        if ((PrinterInstance.getInstance()!=null
                && AppConst.connect)||SharePreUtil.getBluetoothName().substring(0,Math.min(5,SharePreUtil.getBluetoothName().length())).contains("80")) {
            if (list.size()<1){
                LogUtils.i(TAG,"list is null");
                return;
            }
            // Refill and counter reset happen only on an empty queue; a queue rebuilt after a
            // warning is kept, and printCount continues from where it stopped.
            if (queue.peek()==null) {
                LogUtils.i(TAG,"queue is null");
                queue.addAll(list);
                printSum = queue.size();
                rfidCount = 0;
                printCount = 0;
            }
            // Both flags are re-armed before the thread starts; otherwise a flag left by a warning
            // or a cancel would end the loop at once.
            printFlag = true;
            isCancel = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Busy loop: it sends the head whenever printFlag is true; print clears the
                    // flag, and message 1 polls the head and sets it again. Example with 3 labels:
                    // the first success posts c=1, t=3, the queue drops to 2 and the progress text
                    // ends in 1/3.
                    do {
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime-lastTime)>3000) {
                            LogUtils.i(TAG,"pringFlag1:"+printFlag);
                            LogUtils.i(TAG,"queue not null:"+(queue.peek()!=null));
                            lastTime = currentTime;
                        }
                        if (printFlag){//未打印时
                            if (queue.peek()!=null){
                                LogUtils.i(TAG,"pringFlag2:"+printFlag);
                                print(queue.peek());
                            }
                        }

                    } while (queue.peek()!=null && !isCancel);
                    // Message 9 closes the progress dialog, which also cancels any printing still
                    // under way.
                    handler.sendEmptyMessage(9);
                }
            }).start();
            // The progress dialog is shown right after the thread starts, on the calling thread.
            initPrintDialog(this);
        }else{
            Toast.makeText(this, "请连接蓝牙", Toast.LENGTH_LONG).show();
        }

    }

    private NewProgressDialog newProgressDialog;

    /**
     * Sends one label to PrintHelper; status callbacks either count a success and post message 1,
     * or cancel and show a warning.
     */
    private void print(Label label) {
        LogUtils.i(TAG, "print start --------------------->");
        if (label != null) {
            printOffset = 0;
            // Clearing printFlag keeps the loop from sending the same head again while this label
            // is in progress.
            printFlag = false;
            helper.printExcute(label, false,new AssetsPrintCallback() {
                @Override
                public void printComplete(boolean isInterrupt) {
                    // An uninterrupted finish resets the offset.
                    if (!isInterrupt) {
                        printOffset = 0;
                    }
                    LogUtils.i(TAG, "call back ======>complete");
                }

                @Override
                public void onPrintPallback(PrintStatus printStatus) {
                    try {
                        LogUtils.i(TAG, "call back ==================================>pall back");
                        printOffset = printStatus.currentPrintingNumber;
                        LogUtils.i(TAG, "当前打印到第" + (printSum-queue.size()) + "张");
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        // A write failure shows this toast and, further down, also the
                        // write-failure warning dialog.
                        if (printStatus.isWriteFailure) {
                            ToastUtils.show(TemplateDetailsActivity.this, getString(R.string.rfid_data_overflow));
                        }
                        LogUtils.i(TAG,"printStatus.printType:"+printStatus.printType);
                        // A non-zero printType is mapped to a message through the switch; codes
                        // not listed leave the error empty, so no toast appears, but printing is
                        // still cancelled. No warning dialog is shown, and printFlag is not set
                        // again here.
                        if (printStatus.printType != 0) {
                            String error = "";
                            switch (printStatus.printType) {
                                case 3:
                                    error = getString(R.string.not_support);
                                    break;
                                case 1:
                                    error = getString(R.string.parameter_error);
                                    break;
                                case 2:
                                    error = getString(R.string.time_out);
                                    break;
                                case 17:
                                    error = getString(R.string.no_label);
                                    break;
                                case 18:
                                    error = getString(R.string.wrong_password);
                                    break;
                                case 19:
                                    error = getString(R.string.read_failed);
                                    break;
                                case 20:
                                    error = getString(R.string.write_failed);
                                    break;
                                case 21:
                                    error = getString(R.string.lock_failed);
                                    break;
                                case 22:
                                    error = getString(R.string.kill_failed);
                                    break;
                                case 255:
                                    error = getString(R.string.unknown_mistake);
                                    break;
                            }
                            if (!TextUtils.isEmpty(error)) {
                                ToastUtils.show(TemplateDetailsActivity.this, error);
                            }
                            helper.cancelPrinting();
                        } else {
                            // Status flags are tested in this order and only the first true one is
                            // handled; each warning lowers the offset, cancels printing and shows
                            // a dialog with a single continue button.
                            if (printStatus.isSuspend) {
                                printOffset--;
                                helper.cancelPrinting();
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.suspend), false);
                            } else if (printStatus.isPaper) {
                                printOffset--;
                                helper.cancelPrinting();
                                // Passing true makes showWarnDialog requeue from printCount,
                                // which counts only the labels that printed, so the label that
                                // hit the missing paper is printed again when printing resumes.
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.missing_paper), true);
                            } else if (printStatus.isMovementType) {
                                printOffset--;
                                helper.cancelPrinting();
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.movement_anomaly), false);
                            } else if (printStatus.isPrintHeadType) {
                                printOffset--;
                                helper.cancelPrinting();
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.print_head_on), false);
                            } else if (printStatus.isCancelPrinting) {
                                printOffset--;
                                helper.cancelPrinting();
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.cancel_printing), false);
                            } else if (printStatus.isToTheAntennaFailure) {
                                printOffset--;
                                helper.cancelPrinting();
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.to_rfid_antenna), false);
                            } else if (printStatus.isWriteFailure) {
                                LogUtils.i(TAG, "写入RFID数据失败");
                                printOffset--;
                                helper.cancelPrinting();
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.write_rfid_data_failed), false);
                            }else if (printStatus.isGetLabelData) {
                                // Label-data statuses only count and log; no message is posted, so
                                // the queue is not advanced.
                                rfidCount++;
                                LogUtils.i(TAG, "是否是获取标签数据");
                                if (!TextUtils.isEmpty(printStatus.rfidContent)){
                                    try {
                                        LogUtils.i(TAG,"rfidContentSize:"+printStatus.rfidContent.getBytes("UTF-8").length);
                                        LogUtils.i(TAG,"printStatus.rfidContent:"+printStatus.rfidContent);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (printStatus.isNoGapDetected) {
                                printOffset--;
                                helper.cancelPrinting();
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.no_gap_detected), false);
                            } else if (printStatus.isUpperCoverOpen) {
                                printOffset--;
                                helper.cancelPrinting();
                                // For stored names beginning with "PT-6", an open cover is
                                // reported with the print-head message.
                                if (SharePreUtil.getBluetoothName().startsWith("PT-6")){
                                    showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.print_head_on), false);
                                }else{
                                    showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.open_the_cover), false);
                                }
                            } else if (printStatus.isPrintHeadOverheating) {
                                printOffset--;
                                helper.cancelPrinting();
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.the_print_head_is_too_hot), false);
                            } else if (printStatus.isUnrecognizedCarbonTape) {
                                printOffset--;
                                helper.cancelPrinting();
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.ribbon_is_not_recognizable), false);
                            } else if (printStatus.isOutOfCarbonTape) {
                                printOffset--;
                                helper.cancelPrinting();
                                // Like missing paper, ribbon exhaustion requeues from printCount,
                                // so the interrupted label is printed again.
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.ribbon_exhausted), true);
                            } else if (printStatus.incorrectContentFormat) {
                                printOffset--;
                                helper.cancelPrinting();
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.rfid_data_format_error), false);
                            }else if (printStatus.printType == 0){
                                printCount++;
                                bundle.putInt("c", printCount);
                                bundle.putInt("t", printSum);
                                msg.setData( bundle);
                                LogUtils.i(TAG, "handler send common ....");
                                msg.what = 1;
                                LogUtils.i(TAG,"set msg printCount:"+printCount);
                                handler.sendMessage(msg);
                            }
                        }

                    }catch (Exception e){
                        LogUtils.e(TAG,"print() e:"+e);
                    }

                }
            });

        } else {
            LogUtils.i(TAG, "label is null");
        }
    }

    /**
     * With flag true, one label has finished: the queue head is dropped, then printing is
     * re-enabled, so the print loop does not send that head again. With flag false, the queue is
     * rebuilt from list starting at index c. For example, with 5 labels and c=2, the queue holds
     * the labels at indices 2, 3 and 4.
     */
    private void GetMessage(Message msg, boolean flag) {
        try {
            Bundle bundle = msg.getData();
            if (flag){
                lastLabel = queue.peek();
                queue.poll();
                printFlag = true;
            }else{
                if (lastLabel!=null){
                    // A start index beyond the list size throws and is caught below; an index
                    // equal to the size gives an empty sublist and leaves the queue unchanged.
                    List<Label> remaining = list.subList(bundle.getInt("c"),list.size());
                    if (remaining!=null && remaining.size()>0){
                        queue.clear();
                        queue.addAll(remaining);
                    }
                }
            }
            LogUtils.i(TAG,"---->get msg printCount:"+bundle.getInt("c")+"queue size:"+queue.size());
            // Progress text is the resource prefix followed by count/total, for example 2/5.
            String printText = getResources().getString(R.string.zzdy) + bundle.getInt("c") + "/" +          bundle.getInt("t");
            if (printDialog!=null) printDialog.getMessageView().setText(printText);
        }catch (Exception e){
            LogUtils.e(TAG,"e:"+e);
        }

    }

    /**
     * Created on the thread that builds the activity, so messages from the print threads are
     * handled there; message 5 behaves like 1, and message 6 re-arms printing without dropping the
     * head.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    GetMessage(msg, true);
                    break;
                case 5:
                    GetMessage(msg, true);
                    break;
                case 8:
                    GetMessage(msg, false);
                    break;
                case 19:
                    ToastUtils.show(TemplateDetailsActivity.this, getString(R.string.bluetooth_connected));
                    break;
                case 9:
                    dismissPrintDialog();
                    break;
                case 16://set detatils
                    LogUtils.i(TAG,"set detatils ... ");
                    lbUtils.setImage();
                    break;
                case 17://set imag
                    LogUtils.i(TAG,"set imag ... ");
                    // Scales the preview by 1.5, so a 200x100 bitmap is shown as 300x150.
                    Bitmap bitmap = BitmapUtils.scaleBitmap(LabelUtils.bmp
                            ,(int)(LabelUtils.bmp.getWidth()*1.5f),(int)(LabelUtils.bmp.getHeight()*1.5f));
                    ivPreviewImage.setImageBitmap(bitmap);
                    break;
                case 20:
                    ToastUtils.show(TemplateDetailsActivity.this, getString(R.string.bluetooth_disconnect));
                    break;
                case 6://print again
                    printFlag = true;
                    LogUtils.i(TAG,"print again ....");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends message 8 with printCount, which counts only the labels that printed. The queue is
     * then rebuilt from that count, so the label that was interrupted is queued again.
     */
    private void SendMessageAgain() {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("c",printCount);
        bundle.putInt("t",printSum);
        msg.setData(bundle);
        LogUtils.i(TAG, "handler send again2 ....");
        // Message 8 is posted before showWarnDialog sets isCancel, so the rebuild is queued ahead
        // of the loop's later message 9. The rebuilt queue is not empty, so continue resumes from
        // it without resetting counters.
        msg.what = 8;
        handler.sendMessage(msg);
    }

    /**
     * The dialog is created once per batch; dismissPrintDialog clears the reference, so the next
     * batch creates a new one.
     */
    private void initPrintDialog(Context context) {
        if (printDialog == null) {
            printDialog = new NewProgressDialog2(context, getResources().getString(R.string.print), 4);
            printDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不消失
            printDialog.show();
            printDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stops the loop through isCancel and printFlag, then tells PrintHelper
                    // to stop the job.
                    dismissPrintDialog();
                    isCancel = true;
                    printFlag = false;
                    helper.cancelPrint();
                }
            });
        } else {
            if (!printDialog.isShowing()) {
                printDialog.show();
            }
        }
    }

    private DialogUtils3 dialog3;
    /**
     * Continue button of the warning dialog: taps within 1000 ms of each other are ignored, then
     * printing resumes through printLabels.
     */
    DialogUtils3.OnClickListener onClickListener = new DialogUtils3.OnClickListener() {
        @Override
        public void onClickListener() {
            if (ClickFilter.ClickFilter(1000)) {
                return;
            }
            printFlag =   true;
            printLabels();
        }

        @Override
        public void onClickCancelListener() {
            // Cancel resets the offset and closes the progress dialog; the queue keeps its labels
            // until printLabel clears it.
            printOffset = 0;
            dismissPrintDialog();
        }
    };

    /**
     * If isSendAgain is true, the current label is requeued first. Setting isCancel and clearing
     * printFlag stops the print loop until the user confirms.
     */
    public void showWarnDialog(String positiveMsg, String negativeMsg, String title, String message, boolean isSendAgain) {
        if (isSendAgain) SendMessageAgain();
        // The warning dialog is created once and reused for each later warning with new text.
        if (dialog3 == null) dialog3 = new DialogUtils3(this, onClickListener);
        dialog3.setMessage(positiveMsg, negativeMsg, title, message);
        dialog3.show();
        isCancel = true;
        printFlag = false;
    }

    /**
     * Hides the warning dialog if it was ever created.
     */
    public void dismissWarnDialog() {
        if (dialog3 != null) {
            dialog3.dissmiss();
        }
    }

    /**
     * Shows the progress dialog again only if it still exists and is hidden.
     */
    public void showPrintDialog() {
        if (printDialog != null) {
            if (!printDialog.isShowing()) {
                printDialog.show();
            }
        }
    }

    /**
     * Closes the progress dialog, drops the reference and cancels the job in PrintHelper.
     */
    public void dismissPrintDialog() {
        if (printDialog != null) {
            if (printDialog.isShowing()) {
                printDialog.dismiss();
            }
        }
        if (printDialog != null) printDialog = null;
        if (helper!=null)helper.cancelPrinting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
    }


    @Override
    protected void onDestroy() {
        // Clears the static template input, drops the print helper and sets the flags so a running
        // print loop ends; the static queue is not cleared here.
        super.onDestroy();
        templateData = "";
        if (helper!=null) {
            helper = null;
        }
        printFlag = false;
        isCancel = true;
    }
}
