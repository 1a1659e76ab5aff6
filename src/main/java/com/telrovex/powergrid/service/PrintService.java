/*
 * Runs label printing as a started Android service: each start command either prints the label
 * open in the editor or works through the whole label list one label at a time through
 * PrintHelper. Batch printing fills a static queue from LabelUtils.lbList, and a background thread
 * keeps calling print on the queue head whenever printFlag is true. The print callback reports
 * each status. On success it posts message 1 to the main-thread handler, which removes the head,
 * re-arms printFlag and updates the progress dialog. On a fault it cancels the job and shows a
 * warning dialog whose continue button restarts the batch from what is left in the queue. Printers
 * whose stored name has "80" in its first five characters use LPAPI; all others use
 * PrinterInstance.
 */
package com.telrovex.powergrid.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dothantech.lpapi.LPAPI;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.interfaces.AssetsPrintCallback;
import com.telrovex.powergrid.print.core.PrintHelper;
import com.telrovex.powergrid.ui.template.LabelUtils;
import com.telrovex.powergrid.ui.view.dintDialog.DialogUtils3;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog2;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.utils.BtReceiver;
import com.telrovex.powergrid.utils.ClickFilter;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bean.PrintStatus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PrintService extends Service {

    private int id;
    private DialogUtils3 dialog3;
    private BtReceiver btReceiver;
    private static final String TAG = "pService";
    /**
     * Position reported by the last status callback; it is reset to 0 when each label starts and
     * decremented by every fault branch.
     */
    private int printOffset = 0;
    private long lastTime = 0;
    /**
     * Queue size at the moment the batch was filled; it is shown as the total "t" in the progress
     * text.
     */
    private int printSum = 0;
    /**
     * Gate for the background loop: print clears it while a label is in flight, and the handler
     * sets it again after a success so the next label is sent.
     */
    private boolean printFlag = true;
    /**
     * Static, so a partly printed batch survives a new service instance, and printLabels resumes
     * it instead of refilling.
     */
    private static Queue<Label> queue = new LinkedList<>();
    /**
     * When true, the background loop ends after its current pass and posts message 9.
     */
    private boolean isCancel = false;
    public static String deviceaddress = "";
    private int groupId = -1;
    /**
     * Copied from the start intent's "type" extra, which picks single or batch printing.
     */
    private int type = 0;
    public static String PrintName = "";
    public static String PrintMacAddress = "";
    PrintHelper helper;
    NewProgressDialog dialog;
    NewProgressDialog2 printDialog;
    /**
    * 蓝牙打印相关变量
    * */
    private static final int REQUEST_BLUETOOTH_CODE = 1;
    /**
     * LPAPI handle, used only for printers whose name has "80" in its first five characters.
     */
    public LPAPI instance;
    /**
     * Device last resolved by connectBluetooth; setBluetoothData reads its name and address from
     * here.
     */
    public static BluetoothDevice bluetoothDevice;
    /**
     * Number of labels completed in the current batch; it is sent as "c" in handler messages.
     */
    private int printCount;
    /**
     * Counts status callbacks that carried label data; nothing else changes when it grows.
     */
    private int rfidCount;
    /**
     * GetMessage's resend path rebuilds the queue from this list, starting at the count "c".
     */
    List<Label> list = new ArrayList<>();

    /**
     * Head removed at the last success; GetMessage rebuilds the queue from list only when this is
     * non-null.
     */
    private Label lastLabel = null;

    public PrintService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("onCreate");
        // The helper and the LPAPI instance are created once for each service instance and reused
        // by every print.
        helper = new PrintHelper(this);
        instance = LPAPI.Factory.createInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i("onStartCommand");
        try {
            // Extra value 1 prints the single label being edited; any other value, or a missing
            // extra (default 0), runs the batch. A null intent throws here and is only logged.
            type = intent.getIntExtra("type", 0);
            if (type == 1) {
                printLable();
            } else {
                printLabels();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "e:" + e);
        }
        // Returns the start mode that Service gives by default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * 连接蓝牙
     */
    public void connectBluetooth(String name,String adress) {
        // Connecting runs on its own thread so the blocking connect calls stay off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare gives this thread a message queue; Looper.loop at the end then
                // blocks the thread while it processes that queue.
                Looper.prepare();
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                bluetoothDevice = adapter.getRemoteDevice(adress);
                // A name shorter than five characters is checked whole.
                String prefix = name.substring(0, Math.min(5, name.length()));
                // This LPAPI branch closes any open printer before opening the new one, and does
                // not call setBluetoothData, so no message is posted and the stored name and
                // address stay unchanged.
                if (prefix.contains("80")) {
                    instance.closePrinter();
                    AppConst.connect = false;
                    AppConst.connect = instance.openPrinter(bluetoothDevice);
                } else {
                    // An existing PrinterInstance connection is closed first, then a new one is
                    // opened by address and its result becomes the connection flag.
                    if (PrinterInstance.getInstance() != null){
                        PrinterInstance.getInstance().closeConnection();
                        AppConst.connect = false;
                    }
                    AppConst.connect = PrinterInstance.getInstance().connect(bluetoothDevice.getAddress());
                    setBluetoothData();
                }
                Looper.loop();
            }
        }).start();
    }

    /**
     * 连接蓝牙返回数据
     */
    private void setBluetoothData() {
        // Message 19 is sent on success and 20 on failure. On failure the stored name and address
        // are cleared, so the next batch print sees an empty name and asks for a printer.
        if (AppConst.connect) {
            // The handler has no case for 19 or 20, so both messages reach only its default
            // branch.
            handler.sendEmptyMessage(19);
            SharePreUtil.setBluetoothName(bluetoothDevice.getName());
            SharePreUtil.setBluetoothAdress(bluetoothDevice.getAddress());
        } else {
            handler.sendEmptyMessage(20);
            SharePreUtil.setBluetoothName("");
            SharePreUtil.setBluetoothAdress("");
        }
    }

    private void printLable() {
        // Since && binds tighter than ||, this prints when a PrinterInstance connection is
        // flagged, or when the stored name has "80" in its first five characters, whatever the
        // flag says.
        if(PrinterInstance.getInstance() != null && AppConst.connect || SharePreUtil.getBluetoothName().substring(0, Math.min(5, SharePreUtil.getBluetoothName().length())).contains("80")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                        // The label comes from the view being dragged in the editor and is printed
                        // on a worker thread.
                        print(DrawArea.dragView.lb);
                }
            }).start();
        }else{
            Toast.makeText(this, "请连接蓝牙", Toast.LENGTH_LONG).show();
        }
    }

    private void printLabels() {
        // Prints only if a name is stored and either a PrinterInstance connection is flagged or
        // the name is an LPAPI-style one. Otherwise it tries to reconnect to a stored printer and
        // prints nothing this time.
        if(TextUtils.isEmpty(SharePreUtil.getBluetoothName()) || !(PrinterInstance.getInstance() != null && AppConst.connect) && !SharePreUtil.getBluetoothName().substring(0, Math.min(5, SharePreUtil.getBluetoothName().length())).contains("80")){
            Toast.makeText(this, "请连接蓝牙", Toast.LENGTH_LONG).show();
            if (!TextUtils.isEmpty(SharePreUtil.getBluetoothName())) {
                connectBluetooth(SharePreUtil.getBluetoothName(),SharePreUtil.getBluetoothAdress());
            }
        }else{
            // An empty label list ends the call before any thread or dialog is started.
            if (LabelUtils.lbList.size() < 1) {
                LogUtils.i(TAG,"list is null");
                return;
            }
            // The queue is refilled and the counters reset only when it is empty. Example: of 5
            // labels, 2 printed and the cover opened; the queue still holds 3, so continuing keeps
            // printSum at 5 and printCount at 2.
            if (queue.peek() == null) {
                LogUtils.i(TAG,"queue is null");
                queue.addAll(LabelUtils.lbList);
                printSum = queue.size();
                rfidCount = 0;
                printCount = 0;
            }
            // Both flags are reset so a batch stopped by a warning or a cancel can run again.
            printFlag = true;
            isCancel = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This loop polls without sleeping; print runs only while printFlag is true,
                    // and print clears it, so each queue head is sent once until the handler
                    // re-arms the flag.
                    do {
                        long currentTime = System.currentTimeMillis();
                        // log the loop state at most every 3 seconds
                        if (currentTime-lastTime > 3000) {
                            LogUtils.i(TAG,"pringFlag1:" + printFlag);
                            LogUtils.i(TAG,"queue not null:" + (queue.peek() != null));
                            lastTime = currentTime;
                        }
                        if (printFlag && queue.peek() != null) {
                            LogUtils.i(TAG,"pringFlag2:" + printFlag);
                            print(queue.peek());
                        }
                    } while (queue.peek() != null && !isCancel);
                    // After the queue empties or a cancel, message 9 closes the progress dialog.
                    handler.sendEmptyMessage(9);
                }
            }).start();
            // The progress dialog opens on the calling thread right after the worker thread
            // starts.
            initPrintDialog(PrintService.this);
        }
    }

    /**
     * 打印方法
     *
     * @param label
     */
    private void print(Label label) {
        LogUtils.i(TAG,"444");
        LogUtils.i(TAG,"print start --------------------->");
        // A null label returns before printFlag is cleared.
        if (label == null) {
            LogUtils.i(TAG,"label is null");
            return;
        }
        // Clearing printFlag here blocks the batch loop until the handler confirms this label.
        printOffset = 0;
        printFlag = false;
        helper.printExcute(label, true, new AssetsPrintCallback() {
            @Override
            public void printComplete(boolean isInterrupt) {
                if (!isInterrupt) {
                    printOffset = 0;
                }
                LogUtils.i(TAG,"call back ======>complete");
            }

            @Override
            public void onPrintPallback(PrintStatus printStatus) {
                try {
                    LogUtils.i(TAG,"call back ==================================>pall back");
                    printOffset = printStatus.currentPrintingNumber;
                    LogUtils.i(TAG,"当前打印到第" + (printSum - queue.size()) + "张");
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // A write failure shows this overflow toast here and also reaches the
                    // write-failure branch below.
                    if (printStatus.isWriteFailure) {
                        ToastUtils.show(PrintService.this, getString(R.string.rfid_data_overflow));
                    }
                    LogUtils.i(TAG,"printStatus.printType:" + printStatus.printType);
                    // A non-zero printType is mapped to a message; a code not listed leaves the
                    // message empty, so no toast appears, but printing is cancelled either way.
                    if (printStatus.printType != 0) {
                        String errorMessage = "";
                        switch (printStatus.printType) {
                            case 1:
                                errorMessage = getString(R.string.parameter_error);
                                break;
                            case 255:
                                errorMessage = getString(R.string.unknown_mistake);
                                break;
                            case 2:
                                errorMessage = getString(R.string.time_out);
                                break;
                            case 3:
                                errorMessage = getString(R.string.not_support);
                                break;
                            case 17:
                                errorMessage = getString(R.string.no_label);
                                break;
                            case 18:
                                errorMessage = getString(R.string.wrong_password);
                                break;
                            case 19:
                                errorMessage = getString(R.string.read_failed);
                                break;
                            case 20:
                                errorMessage = getString(R.string.write_failed);
                                break;
                            case 21:
                                errorMessage = getString(R.string.lock_failed);
                                break;
                            case 22:
                                errorMessage = getString(R.string.kill_failed);
                                break;
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.show(PrintService.this, errorMessage);
                        }
                        helper.cancelPrinting();
                    } else if (printStatus.isSuspend) {
                        printOffset--;
                        helper.cancelPrinting();
                        showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.suspend), false);
                    } else if (printStatus.isPaper) {
                        printOffset--;
                        helper.cancelPrinting();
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
                        LogUtils.i(TAG,"写入RFID数据失败");
                        printOffset--;
                        helper.cancelPrinting();
                        showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.write_rfid_data_failed), false);
                    } else if (printStatus.isGetLabelData) {
                        rfidCount++;
                        LogUtils.i(TAG,"是否是获取标签数据");
                        if (!TextUtils.isEmpty(printStatus.rfidContent)) {
                            try {
                                LogUtils.i(TAG,"rfidContentSize:" + printStatus.rfidContent.getBytes("UTF-8").length);
                                LogUtils.i(TAG,"printStatus.rfidContent:" + printStatus.rfidContent);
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
                        showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.ribbon_exhausted), true);
                    } else if (printStatus.incorrectContentFormat) {
                        printOffset--;
                        helper.cancelPrinting();
                        showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.rfid_data_format_error), false);
                    } else if (printStatus.printType == 0) {
                        printCount++;
                        bundle.putInt("c", printCount);
                        bundle.putInt("t", printSum);
                        message.setData(bundle);
                        LogUtils.i(TAG,"handler send common ....");
                        message.what = 1;
                        LogUtils.i(TAG,"set msg printCount:" + printCount);
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG,"print() e:" + e);
                }
            }
        });
    }

    /**
     * The handler binds to the Looper of the thread that builds the service, so dialog updates run
     * there. Messages 1 and 5 mean a label finished, 6 re-arms printFlag, 8 is the resend path,
     * and 9 closes the dialog.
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
                case 6:
                    printFlag = true;
                    LogUtils.i(TAG,"print again ....");
                    break;
                case 8:
                    GetMessage(msg, false);
                    break;
                case 9:
                    dismissPrintDialog();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void GetMessage(Message msg, boolean isNewPrint) {
        try {
            Bundle bundle = msg.getData();
            // On success the head is removed and kept in lastLabel, and printFlag is re-armed so
            // the loop sends the next label.
            if (isNewPrint) {
                printFlag = true;
                lastLabel = queue.peek();
                queue.poll();
            } else {
                if (lastLabel !=null){
                    // subList throws if "c" exceeds the list size; the catch below then only logs
                    // it.
                    List<Label> labels = this.list.subList(bundle.getInt("c"), this.list.size());
                    // The queue is replaced only when at least one label remains after position
                    // "c".
                    if (labels != null && labels.size() > 0) {
                        queue.clear();
                        queue.addAll(labels);
                    }
                }
            }
            LogUtils.i(TAG,"---->get msg printCount:" + bundle.getInt("c") + "queue size:" + queue.size());
            // Progress text is the zzdy string followed by count and total, for example "3/5".
            String printText = getResources().getString(R.string.zzdy)+bundle.getInt("c") + "/" + bundle.getInt("t");
            if (printDialog != null) {
                printDialog.getMessageView().setText(printText);
            }
        } catch (Exception e) {
            LogUtils.e(TAG,"e:" + e);
        }

    }


    private void SendMessageAgain() {
        Message message = new Message();
        Bundle bundle = new Bundle();
        // Lowering the count means the interrupted label is counted again once it reprints;
        // message 8 carries the lowered value.
        printCount -= 1;
        bundle.putInt("c", printCount);
        bundle.putInt("t", printSum);
        message.setData(bundle);
        LogUtils.i(TAG,"handler send again2 ....");
        message.what = 8;
        handler.sendMessage(message);
    }

    private void initPrintDialog(Context context) {
        // The dialog is built once and reused until dismissPrintDialog clears it, after which the
        // next call builds a new one.
        if (printDialog == null) {
            printDialog = new NewProgressDialog2(context, getResources().getString(R.string.print), 4);
            printDialog.setCanceledOnTouchOutside(false);
            printDialog.show();
            printDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog, ends the background loop by setting isCancel and
                    // clearing printFlag, and cancels the helper's job.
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

    //弹出警告框
    public void showWarnDialog(String positiveMsg, String negativeMsg, String title, String message, boolean isSendAgain) {
        // The resend message is posted before the dialog shows, so the handler adjusts the queue
        // first.
        if (isSendAgain) {
            SendMessageAgain();
        }
        // The warning dialog is created lazily and then reused with new text for each fault.
        if (dialog3 == null) {
            dialog3 = new DialogUtils3(PrintService.this, onClickListener);
        }
        dialog3.setMessage(positiveMsg,negativeMsg,title,message);
        dialog3.show();
        // Setting these flags stops the batch loop until the user chooses to continue.
        isCancel = true;
        printFlag = false;
    }

    DialogUtils3.OnClickListener onClickListener = new DialogUtils3.OnClickListener() {
        @Override
        public void onClickListener() {
            // Clicks filtered by ClickFilter with 1000 do nothing; otherwise printLabels resumes
            // from the labels left in the queue.
            if (!ClickFilter.ClickFilter(1000)) {
                printFlag = true;
                printLabels();
            }
        }

        @Override
        public void onClickCancelListener() {
            // Cancel closes the progress dialog but leaves the static queue as it is, so the next
            // batch resumes those labels instead of refilling.
            printOffset = 0;
            dismissPrintDialog();
        }
    };

    public void dismissWarnDialog() {
        if (dialog3 != null) {
            dialog3.dissmiss();
        }
    }

    //显示进度对话框
    public void showPrintDialog() {
        if (printDialog != null) {
            if (!printDialog.isShowing()) {
                printDialog.show();
            }
        }
    }

    //隐藏进度对话框
    public void dismissPrintDialog() {
        if (printDialog != null) {
            if (printDialog.isShowing()) {
                printDialog.dismiss();
            }
        }
        // Clearing the field makes initPrintDialog build a fresh dialog next time.
        if (printDialog != null) {
            printDialog = null;
        }
        // Closing the dialog also cancels any job still running on the helper.
        if (helper != null) {
            helper.cancelPrinting();
        }

    }

    public void dialogDismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The reference is cleared after dismissal so a later check sees no dialog.
        if (dialog != null) {
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPrintDialog();
        dialogDismiss();
        if (helper != null) {
            helper = null;
        }
        // These flags end any running batch loop; the static queue is not cleared, so a new
        // service instance resumes it.
        printFlag = false;
        isCancel = true;
    }

}
