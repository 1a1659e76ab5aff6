/*
 * Sends label images to the connected printer through the PrinterInstance singleton. Each print
 * call stores the caller's AssetsPrintCallback and wraps it in a PrintCallback that reposts
 * statuses to refreshUI's thread. It then clears the SDK stop state and hands a bitmap to
 * sendPrintData, which picks a PrinterInstance method by the uppercased Bluetooth name saved in
 * SharePreUtil. The label path first sets element fonts and renders through
 * Print.CreatePrintBitmap; CalibrateQ1 runs on its own thread and reports through printComplete.
 * totalPrintCount, currentSeq and errorDialog are static, so every PrintHelper shares them.
 */
package com.telrovex.powergrid.print.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.interfaces.AssetsPrintCallback;
import com.telrovex.powergrid.ui.template.LabelUtils;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.utils.BitmapUtils;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.sdk.LogUtils;
import com.telrovex.sdk.PrintUtils;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.sdk.callback.PrintCallback;

import java.util.List;

public class PrintHelper {
    private static final String TAG = "PrintActivity";

    /**
     * The no-argument Handler constructor binds this to the Looper of the thread that constructs
     * the PrintHelper, and that thread must have one. The handler only serves post() calls, so
     * handleMessage is empty.
     */
    Handler refreshUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    AssetsPrintCallback assetsPrintCallback;

    PrintCallback callback;

    String templateInfoId;

    int density = 0;

    int speed = 2;//2 正常

    boolean isSaveTid = false;

    static Dialog errorDialog;
    /**
     * These are static, so a count or sequence set through one helper is seen by all of them.
     * sendPrintData overwrites currentSeq on each call.
     */
    static int totalPrintCount = 1;
    static int currentSeq = 1;

    List<Integer> dataPages;

    private int mCount;

    Bitmap errorLabelBitmap;

    public void setTemplateInfoId(String templateInfoId) {
        this.templateInfoId = templateInfoId;
    }

    public void cancelPrint() {
        stopPrint = true;
        cancelPrinting();
    }

    /**
     * Field initializers run before this body, so a new helper ends up with stopPrint true until a
     * print or calibration call clears it.
     */
    public PrintHelper(Context _context) {
        this.stopPrint = true;
        this._context = _context;
    } boolean stopPrint = false;

    /**
     * Stops only the SDK side; cancelPrint sets stopPrint before calling this.
     */
    public void cancelPrinting() {
        if (PrinterInstance.getInstance() != null)
            PrinterInstance.getInstance().stopPrinting();
    }

    private int PageType = 1;

    private int rfidMode = 0;

    /**
     * Prints a ready bitmap with sequence 1, page 0, an empty tid and cut 1. PageType and density
     * keep the values from the last label print, or 1 and 0 on a new helper.
     */
    public void printExcute(Bitmap bitmap, AssetsPrintCallback assetsPrintCallback) {
        this.assetsPrintCallback = assetsPrintCallback;

        // Each status is reposted to refreshUI, so assetsPrintCallback runs on this helper's
        // Looper thread rather than on whichever thread the SDK calls back from.
        this.callback = new PrintCallback() {
            @Override
            public void onPrintPallback(PrintStatus printStatus) {

                refreshUI.post(new Runnable() {
                    @Override
                    public void run() {
                        assetsPrintCallback.onPrintPallback(printStatus);

                    }
                });

            }
        };


        SharePreUtil.getBluetoothName();

        stopPrint = false;
        // The stop state and the shared hash map are reset only when an SDK instance exists;
        // sendPrintData returns early without one anyway.
        if (PrinterInstance.getInstance() != null) {
            PrinterInstance.getInstance().clearStopPrinting();
            PrintUtils.hashMap.clear();
        }

        sendPrintData(bitmap, 1, 0, "");
    }



    Context _context;

    public void printExcute(Label label, boolean is, AssetsPrintCallback assetsPrintCallback) {
        this.assetsPrintCallback = assetsPrintCallback;

        this.callback = new PrintCallback() {
            @Override
            public void onPrintPallback(PrintStatus printStatus) {
                refreshUI.post(new Runnable() {
                    @Override
                    public void run() {
                        assetsPrintCallback.onPrintPallback(printStatus);
                    }
                });
            }
        };

        // The error image is decoded once and cached at 8 pixels per unit of the first label
        // printed. Later labels of another size reuse that cached size.
        if (errorLabelBitmap == null) {
            errorLabelBitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.ic_error_label, null);
            errorLabelBitmap = BitmapUtils.scaleMatrix(errorLabelBitmap, label.Width * 8, label.Height * 8);
        }
        stopPrint = false;

        if (PrinterInstance.getInstance() != null) {
            PrinterInstance.getInstance().clearStopPrinting();
            PrintUtils.hashMap.clear();
        }

        // Two specific template ids get one font index, computed over all elements and forced onto
        // each element. Every other template keeps the per-element index from
        // LabelUtils.setFontIndex. In both cases the index is set before setFontSize and init run
        // for that element.
        int textFontIndex = 13;
        if ("2694146843812".equals(templateInfoId) || "9858674997116".equals(templateInfoId)) {
            textFontIndex = LabelUtils.setTextFontIndex(label.Elements, templateInfoId);
        }
        for (int i = 0; i < label.Elements.size(); i++) {
            LabelUtils.setFontIndex(label.Elements, i);
            if ("2694146843812".equals(templateInfoId) || "9858674997116".equals(templateInfoId)) {
                label.Elements.get(i).fontIndex = textFontIndex;
            }

            label.Elements.get(i).setFontSize();
            label.Elements.get(i).init();

        }
        // PageType and density are copied into fields because sendPrintData reads the fields, not
        // the label.
        PageType = label.printInfo.PageType;//标签类型

        this.density = label.printInfo.PrintDestiny;
        totalPrintCount = AppConst.totalPrintCount;
        // Rendering uses the saved Bluetooth name, which must not be null, because
        // CreatePrintBitmap calls startsWith on it.
        Bitmap bitmap = Print.CreatePrintBitmap(label, SharePreUtil.getBluetoothName(), true);

        // CreatePrintBitmap has already joined a mirrored label and turned it by PrintDirect.
        // When a background image exists, it is drawn underneath the rendered label at the
        // same size.
        if (DrawArea.dragView.currentLabelImage != null) {
            Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            Bitmap background = BitmapUtils.resizeBitmap(DrawArea.dragView.currentLabelImage,bitmap.getWidth(),bitmap.getHeight());
            canvas.drawBitmap(background, 0, 0, null);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap = target;
        }

        // This path passes tid "00", unlike the empty tid of the bitmap path. The tid reaches only
        // the two branches that accept one.
        sendPrintData(bitmap, 1, 0, "00");
    }


    /**
     * assetsPrintCallback must already be set by a print or calibration call, because the posted
     * Runnable dereferences it on the refreshUI thread.
     */
    void printComplete(boolean isInterrupt) {
        refreshUI.post(new Runnable() {
            @Override
            public void run() {
                assetsPrintCallback.printComplete(isInterrupt);
            }
        });
    }


    void sendPrintData(Bitmap bitmap, int currentSeq, int page, String tid) {
        sendPrintData(bitmap, currentSeq, 1, page, tid);
    }

    /**
     * Returns silently without a saved name or an SDK instance, so no status callback fires in
     * that case.
     */
    void sendPrintData(Bitmap bitmap, int currentSeq, int cut, int page, String tid) {
        PrintHelper.currentSeq = currentSeq;

        String bluetoothName = SharePreUtil.getBluetoothName();
        if (TextUtils.isEmpty(bluetoothName)) {
            return;
        }
        if (PrinterInstance.getInstance() == null) {
            return;
        }
        // Names are uppercased, so prefix matching ignores case. The first matching branch wins,
        // and every other name uses printLabelNewEsc.
        bluetoothName = bluetoothName.toUpperCase();
        LogUtils.i("print", "bluetoothName:" + bluetoothName);
        if (bluetoothName.startsWith("PT-80DC")) {
            // PageType 1 and 3 map to 2, 2 maps to 0, 4 maps to 3, and any other value leaves 0.
            // Width and height are passed in label units and truncated, so a 390-pixel width
            // passes 48.
            int type = 0;
            switch (PageType) {
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = 0;
                    break;
                case 3:
                    type = 2;
                    break;
                case 4:
                    type = 3;
                    break;
                default:
                    break;
            }
            PrinterInstance.getInstance().printLabelPT80(bitmap, bitmap.getWidth() / 8, bitmap.getHeight() / 8, density, speed, type);
        } else if (bluetoothName.startsWith("PT-86DC")) {
            // This branch passes cut through, and it is the only one that uses cut. It sends no
            // density, speed or callback.
            PrinterInstance.getInstance().printLabelOP380Cpcl(bitmap, PageType, cut);
        } else if (bluetoothName.startsWith("PT-60DC")) {
            // These two branches also pass errorLabelBitmap, the shared count and sequence, page,
            // tid and isSaveTid. The second branch matches its prefix with or without a hyphen.
            PrinterInstance.getInstance().printLabel60DCEsc(bitmap, errorLabelBitmap, totalPrintCount, currentSeq, page, tid, density, speed, PageType, isSaveTid, callback);
        } else if (bluetoothName.startsWith("PT-68DC") || bluetoothName.startsWith("PT68DC")) {
            PrinterInstance.getInstance().printLabel68DCEsc(bitmap, errorLabelBitmap, totalPrintCount, currentSeq, page, tid, density, speed, PageType, isSaveTid, callback);
        } else {
            PrinterInstance.getInstance().printLabelNewEsc(bitmap, totalPrintCount, currentSeq, density, speed, 1, PageType, callback);
        }
    }



    public void CalibrateQ1(boolean isCancel, AssetsPrintCallback assetsPrintCallback) {
        this.assetsPrintCallback = assetsPrintCallback;
        this.callback = new PrintCallback() {
            @Override
            public void onPrintPallback(PrintStatus printStatus) {
                refreshUI.post(new Runnable() {
                    @Override
                    public void run() {
                        assetsPrintCallback.onPrintPallback(printStatus);
                    }
                });
            }
        };

        // Calibration runs off the calling thread, and printComplete posts the result back to
        // refreshUI. With isCancel true, only the stop state is cleared, and completion is still
        // reported. An empty Bluetooth name returns before printComplete, so no completion arrives
        // then.
        printThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String name = SharePreUtil.getBluetoothName();
                if (TextUtils.isEmpty(name)) return;

                stopPrint = false;
                if (PrinterInstance.getInstance() != null) {
                    PrinterInstance.getInstance().clearStopPrinting();
                    PrintUtils.hashMap.clear();
                }
                if (PrinterInstance.getInstance() != null && !isCancel) {
                    PrinterInstance.getInstance().calibrateQ1Esc(callback);
                }


                // stopPrint is false here unless cancelPrint ran in the meantime, in which case
                // printComplete receives true.
                printComplete(stopPrint);
            }
        });
        printThread.start();
    }


    Thread printThread;
    int printOffset = 0;
}
