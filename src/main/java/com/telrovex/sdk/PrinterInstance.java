/*
 * Wraps one Bluetooth printer connection as a process-wide singleton: init creates it and
 * registers it with BluetoothUtil as the receiver of incoming bytes. Most print and query methods
 * delegate to PrintUtils and pass the singleton as the printer argument. Outgoing bytes go through
 * sendBytesData, which either splits data into paced packets or sends one buffer and blocks until
 * onDataRecieved delivers a reply or the wait expires. Both send paths share the static
 * dataSendLock, so only one transfer runs at a time, and the static returnData and returnData6068
 * buffers hold the latest replies. Every write passes through sendDataCheckStatus, which sends
 * only while PrintUtils.canExcute() is true.
 */
package com.telrovex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.sdk.callback.DataRecieved;
import com.telrovex.sdk.callback.PrintCallback;
import com.telrovex.sdk.callback.PrinterInstanceApi;
import com.telrovex.sdk.callback.PutySppCallbacksImp;
import com.telrovex.sdk.utils.Barcode;
import com.telrovex.sdk.utils.PAlign;
import com.telrovex.sdk.utils.Utils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements both the API and the DataRecieved callback, so the same object issues commands and
 * receives the printer's replies.
 */
public class PrinterInstance implements PrinterInstanceApi, DataRecieved {

    /**
     * Listener told of every height that setLabelHeightP210 stores, including 0 when detection
     * finds nothing.
     */
    private PrintCallback onLabelHeightChangePT210;

    public int getLabelHeightP210() {
        return labelHeightP210;
    }

    /**
     * Last PT210 label height stored by getLabelHeightPT210Esc; it is 0 until then, and it is
     * public, so it can also be read or set directly.
     */
    public int labelHeightP210;
    /**
     * Collects raw chunks for analysisPrintDataWithData until a whole framed reply is present;
     * both clear methods reset it.
     */
    byte[] leftData = new byte[0];
    /**
     * Set when printLabelNewEsc picks the newer print path for the first page (typeTag 1), so
     * later pages follow that path; printLabelEsc and clearStopPrinting reset it.
     */
    boolean isPrintLabelNew = false;
    /**
     * Version string and cache-size reply kept from the last firmware check in printLabelNewEsc.
     */
    private String queryVersion;
    private byte[] printerCacheSize;


    /**
     * Returns the shared reply array itself. It can be null, because the timed send and
     * getBatteryVoltageEsc set it to null before sending.
     */
    @Override
    public byte[] getReturnData() {
        return returnData;
    }


    /**
     * Also drops any partly assembled frame, so a later analysis does not join old bytes to new
     * ones.
     */
    @Override
    public void clearReturnData() {
        leftData = new byte[0];
        returnData = new byte[0];
    }

    /**
     * Last complete frame built by analysisPrintDataWithData, header and length bytes included.
     */
    @Override
    public byte[] getReturnData6068() {
        return returnData6068;
    }

    @Override
    public void clearReturnData6068() {
        leftData = new byte[0];
        returnData6068 = new byte[0];
    }

    /**
     * The only instance: the constructor is private and only init assigns this field.
     */
    private static PrinterInstance mPrinter;
    /**
     * Static, so a reply outlives the call that caused it; onDataRecieved writes it, and the timed
     * send and the battery query read it.
     */
    private static byte[] returnData;

    /**
     * Creates the singleton on the first call only; later calls keep the existing instance.
     */
    public static void init(Context mContext) {

        if (mPrinter == null) {
            mPrinter = new PrinterInstance(mContext);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static PrinterInstance getInstance() {
        return mPrinter;
    }

    /**
     * Registering this object with BluetoothUtil is what routes incoming bytes to onDataRecieved;
     * the context argument is not stored.
     */
    private PrinterInstance(Context context) {
        bluetoothUtil = BluetoothUtil.getInstance();
        bluetoothUtil.setDataRecieved(this);
    }

    private static final String TAG = "print";
    /**
     * Complete frame from analysisPrintDataWithData; clearReturnData6068 clears it together with
     * leftData.
     */
    private static byte[] returnData6068;
    private String deviceName;
    private BluetoothUtil bluetoothUtil;


    /**
     * Handles each batch of bytes from BluetoothUtil. The connection-confirm frame is dropped
     * before it can overwrite returnData, so it never answers a waiting request.
     */
    @Override
    public void onDataRecieved(byte[] data) {
        if (isConnectConfim(data)) {
            LogUtils.i("connect success data");
            return;
        }
        returnData = data;
        // Only a non-empty reply wakes a waiter. An empty chunk still replaces returnData but
        // leaves the timed send blocked until its timeout, and notify wakes just one thread
        // waiting on dataRecievedLock.
        if (returnData != null && returnData.length > 0) {
            synchronized (dataRecievedLock) {
                dataRecievedLock.notify();
            }
        }
    }

    /**
     * Callback registration and removal are passed straight to BluetoothUtil.
     */
    public void addPutySppCallbacksImp(PutySppCallbacksImp mPutySppCallbacksImp) {
        bluetoothUtil.addPutySppCallbacksImp(mPutySppCallbacksImp);
    }

    public void removePutySppCallbacksImp(PutySppCallbacksImp mPutySppCallbacksImp) {
        bluetoothUtil.removePutySppCallbacksImp(mPutySppCallbacksImp);
    }

    /**
     * True only for an exact match with the fixed eight-byte frame; a null array or any other
     * length gives false.
     */
    private boolean isConnectConfim(byte[] data) {
        byte[] desData = new byte[]{0x05, 0x00, 0x10, 0x00, 0x0a, 0x00, 0x2c, 0x01};
        if (data != null && data.length == desData.length) {
            for (int i = 0; i < desData.length; i++) {
                if (desData[i] != data[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Assembles replies that start with the bytes 0x1d 0x28 0x4c and are followed by a two-byte
     * little-endian payload length. Each call appends the new chunk, so a reply split across
     * several callbacks is joined before it is parsed.
     */
    void analysisPrintDataWithData(byte[] data) {
        leftData = PrintUtils.byteMerger(leftData, data);
        // Five bytes (header plus length) are the fewest that tell a frame's size; shorter buffers
        // wait for more data.
        if (leftData.length < 5) {
            return;
        }
        int headerIndex = -1;
        // When the buffer does not begin with the header, the bytes before the first header are
        // discarded. For example, 00 1d 28 4c 02 00 aa bb is cut to start at index 1, which leaves
        // 7 bytes.
        if (leftData[0] != 0x1d || leftData[1] != 0x28 || leftData[2] != 0x4c) {
            headerIndex = -1;
            for (int i = 0; i < leftData.length; i++) {
                // Requiring five bytes from i keeps both the three-byte match and the later length
                // read inside the array.
                if (i + 5 <= leftData.length) {
                    if (leftData[i] == 0x1d && leftData[i + 1] == 0x28 && leftData[i + 2] == 0x4c) {
                        headerIndex = i;
                        break;
                    }
                }
            }
            // With no header found, the buffer is kept as it is, and later chunks are appended
            // until a header appears or a clear method resets it.
            if (headerIndex == -1) {
                return;
            } else {
                leftData = PrintUtils.subByte(leftData, headerIndex, leftData.length - headerIndex);
            }
        }
        if (leftData[0] == 0x1d && leftData[1] == 0x28 && leftData[2] == 0x4c) {
            // The length bytes are read unsigned. For example 0x05 0x00 gives 5, so a frame of
            // 5 + 5 = 10 bytes is needed, and 0x80 0x00 gives 128.
            int dataLen = (leftData[3] & 0xff) + ((leftData[4] & 0xff) << 8);
            // In the 7-byte example the length is 2, and 2 + 5 = 7 bytes are present, so the frame
            // is copied out. Bytes past the end of the frame are dropped along with leftData, and
            // a frame still shorter than its length stays buffered for the next call.
            if (dataLen + 5 <= leftData.length) {
                returnData6068 = PrintUtils.subByte(leftData, 0, dataLen + 5);
                leftData = new byte[0];
            }

        }

    }

    /**
     * Only sets a shared flag in PrintUtils; nothing here waits for a running transfer to end.
     */
    @Override
    public void stopPrinting() {
        PrintUtils.isStopWriteData = true;
    }

    /**
     * Resets the stop flag and the last RFID data, and clears isPrintLabelNew, so the next
     * later-page call to printLabelNewEsc takes the printLabelEsc path.
     */
    @Override
    public void clearStopPrinting() {
        PrintUtils.isStopWriteData = false;
        PrintUtils.lastWriteRfidData = "";
        isPrintLabelNew = false;
    }

    @Override
    public boolean isBtEnabled() {
        return bluetoothUtil.isBtEnabled();
    }

    /**
     * Check connection state through isConnected, because this method returns false in every case.
     */
    @Override
    public boolean connect(String macAddress) {
        bluetoothUtil.connect(macAddress, true);
        return false;
    }


    /**
     * Monitor shared by the timed send and onDataRecieved: the sender waits on it and the receiver
     * notifies it.
     */
    private static final Object dataRecievedLock = new Object();
    /**
     * Serializes whole transfers, so the packets of two sends do not interleave and a timed
     * request is not mixed into chunked data.
     */
    private static final ReentrantLock dataSendLock = new ReentrantLock();

    @Override
    public void closeConnection() {

        bluetoothUtil.closeConnection();

    }

    /*************************************CPCL printer***************************************/

    /**
     * 打印cpcl标头
     */
    @Override
    public void startCpcl(int offset, int height, int quantity) {
        // Like the wrappers that follow, this only logs when the singleton is missing; otherwise
        // PrintUtils does the work with the singleton as its printer argument.
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.startCpcl(offset, height, quantity, mPrinter);
        }
    }

    /**
     * 打印cpcl标签纸宽度
     */
    @Override
    public void setLabelWidthCpcl(int labelWidth) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.setLabelWidthCpcl(labelWidth, mPrinter);
        }
    }

    /**
     * 打印文本
     */
    @Override
    public void pringTextCpcl(int x, int y, int rotate, int size, int font, String text) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printTextCpcl(x, y, rotate, size, font, text, mPrinter);
        }
    }

    /**
     * 开启字体加粗
     */
    @Override
    public void boldFontStartCpcl(int level) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.boldFontStartCpcl(level, mPrinter);
        }
    }

    /**
     * 结束字体加粗
     */
    @Override
    public void boldFontEndCpcl() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.boldFontEndCpcl(mPrinter);
        }
    }

    /**
     * 打印条形码
     */
    @Override
    public void pringCodeCpcl(boolean vertical, String codeType, int width, int ratio, int height, int x, int y, String text) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.pringCodeCpcl(vertical, codeType, width, ratio, height, x, y, text, mPrinter);
        }
    }

    /**
     * 打印二维码
     */
    @Override
    public void pringQrCpcl(int x, int y, int model, int unitWidth, String errorLevel, String text) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.pringQrCpcl(x, y, model, unitWidth, errorLevel, text, mPrinter);
        }
    }

    /**
     * 画矩形框
     */
    @Override
    public void rectangularBoxCpcl(int x1, int y1, int x2, int y2, int lineWidth) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.rectangularBoxCpcl(x1, y1, x2, y2, lineWidth, mPrinter);
        }
    }

    /**
     * 画线段
     */
    @Override
    public void lineSegmentCpcl(int x1, int y1, int x2, int y2, int lineWidth) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.lineSegmentCpcl(x1, y1, x2, y2, lineWidth, mPrinter);
        }
    }

    /**
     * 打印图片
     */
    @Override
    public void pringBmpCpcl(int left, int top, Bitmap bmp) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printBmpCpcl(left, top, bmp, mPrinter);
        }
    }

    /**
     * 设置居中对齐
     */
    @Override
    public void setCenterAlignmentCpcl(int width) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.setCenterAlignmentCpcl(width, mPrinter);
        }
    }

    /**
     * 打印
     */
    @Override
    public void printCpcl() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printCpcl(mPrinter);
        }
    }

    /**
     * 纸张校准
     */
    @Override
    public void calibrateCpcl() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.calibrateCpcl(mPrinter);
        }
    }

    /**
     * 打印用于OP380
     */
    @Override
    public void printLabelOP380Cpcl(Bitmap bmp, int heightMm, int widthMm) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printBmpOP380Cpcl(0, 0, heightMm, widthMm, bmp, mPrinter);
        }
    }


    /**
     * 初始化打印机
     */
    @Override
    public void initializePrinterEsc() {
        // Sent straight through sendBytesData without the singleton check. Two bytes fit in one
        // packet, so they go out as one write followed by the 60 ms pause; enterEsc works the same
        // way.
        sendBytesData(new byte[]{0x1B, 0x40});
    }

    /**
     * 回车
     */
    @Override
    public void enterEsc() {
        sendBytesData(new byte[]{0x0D});
    }

    /**
     * 打印并走纸
     */
    @Override
    public void goToTheNextPageEsc() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.goToTheNextPageEsc(mPrinter);
        }
    }

    /**
     * 居中对齐并换行
     */
    @Override
    public void printCenteredTextEsc(String text) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printCenteredTextEsc(text, mPrinter);
        }
    }

    /**
     * 左对齐并换行
     */
    @Override
    public void printLeftTextEsc(String text) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printLeftTextEsc(text, mPrinter);
        }
    }

    /**
     * 右对齐并换行
     */
    @Override
    public void printRightTextEsc(String text) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printRightTextEsc(text, mPrinter);
        }
    }

    /**
     * 打印文本
     */
    @Override
    public void printTextEsc(String text) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printTextEsc(text, mPrinter);
        }
    }

    /**
     * 设置字体大小
     */
    @Override
    public void setTextSizeEsc(int textSize) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.setTextSizeEsc(textSize, mPrinter);
        }
    }

    /**
     * 获取打印机状态
     */
    @Override
    public byte[] getPrinterStatusEsc() {
        // The status queries return an empty array, not null, when there is no singleton.
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return new byte[]{};
        } else {
            return PrintUtils.getPrinterStatusEsc(mPrinter);
        }
    }

    /**
     * 获取打印机错误状态
     */
    @Override
    public byte[] getPrinterErrorStatusEsc() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return new byte[]{};
        } else {
            return PrintUtils.getPrinterErrorStatusEsc(mPrinter);
        }
    }

    /**
     * 获取色带信息
     */
    @Override
    public byte[] getRibbonMessageEsc() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return new byte[]{};
        } else {
            return PrintUtils.getRibbonMessageEsc(mPrinter);
        }
    }

    /**
     * 获取打印机存储空间
     */
    @Override
    public byte[] getPrinterCacheSizeEsc() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return new byte[]{};
        } else {
            return PrintUtils.getPrinterCacheSizeEsc(mPrinter);
        }
    }

    /**
     * 设置PT210标签高度变化的监听
     *
     * @param onLabelHeightChangePT210 监听
     */
    @Override
    public void setOnLabelHeightChangePT210(PrintCallback onLabelHeightChangePT210) {
        this.onLabelHeightChangePT210 = onLabelHeightChangePT210;
    }


    /**
     * PT210 打印机获取标签纸的高度
     */
    @Override
    public int getLabelHeightPT210Esc() {
        // Tries up to three reads and stops at the first positive height. For example, readings 0,
        // 0, 40 give 40 after three calls; three zeros leave 0, which is still stored and reported
        // to the listener.
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return 0;
        } else {
            int num = 0;
            int labelHeight = 0;
            while (num < 3) {
                labelHeight = PrintUtils.getLabelHeightPT210Esc(mPrinter);
                if (labelHeight > 0) {
                    break;
                }
                num++;
            }
            setLabelHeightP210(labelHeight);
            return labelHeightP210;
        }
    }

    /**
     * Stores the height and, when a listener is set, wraps the height in a new PrintStatus and
     * reports it on the calling thread before returning.
     */
    public void setLabelHeightP210(int labelHeightP210) {
        this.labelHeightP210 = labelHeightP210;
        if (onLabelHeightChangePT210 != null) {
            PrintStatus printStatus = new PrintStatus();
            printStatus.labelHeight = labelHeightP210;
            onLabelHeightChangePT210.onPrintPallback(printStatus);
        }
    }

    /**
     * 获取打印机传输状态
     */
    @Override
    public byte[] getPrinterTransmissionStatusEsc(int n) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return new byte[]{};
        } else {
            return PrintUtils.getPrinterTransmissionStatusEsc(n, mPrinter);
        }
    }

    /**
     * 查询打印机信息
     */
    @Override
    public byte[] queryPrinterInformationEsc(int n) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return new byte[]{};
        } else {
            return PrintUtils.queryPrinterInformationEsc(n, mPrinter);
        }
    }

    /**
     * 打印条码
     */
    @Override
    public void printCodeEsc(byte type, int width, int height, int hrtPosition, String text) {
        // Bundles the barcode settings into a Barcode object before handing off.
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printCodeEsc(new Barcode(type, width, height, hrtPosition, text), mPrinter);
        }
    }

    /**
     * 打印图片
     *
     * @param bitmap bitmap对象
     * @param pAlign 对齐方式
     */
    @Override
    public void printImageEsc(Bitmap bitmap, PAlign pAlign, int paperWidth, boolean isPrint) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printBmpEsc(bitmap, pAlign, paperWidth, isPrint, mPrinter);
        }
    }

    /**
     * 图片转灰度打印
     */
    @Override
    public void printColorImg2GrayEsc(Bitmap bitmap, PAlign pAlign, int paperWidth, boolean isPrint) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printColorImg2GrayEsc(bitmap, pAlign, paperWidth, isPrint, mPrinter);
        }
    }

    /**
     * 设置打印机浓度
     */
    @Override
    public void setPrintDesityEsc(int printDesity) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            // Densities outside 0 to 14 are ignored, with no command and no log.
            if (printDesity >= 0 && printDesity <= 14) {
                PrintUtils.setPrintDesityEsc(printDesity, mPrinter);
            }
        }
    }

    /**
     * 设置打印机速度
     */
    @Override
    public void setPrintSpeedEsc(int printSpeed) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            // Speeds outside 0 to 4 are ignored, with no command and no log.
            if (printSpeed >= 0 && printSpeed <= 4) {
                PrintUtils.setPrintSpeedEsc(printSpeed, mPrinter);
            }
        }
    }

    /**
     * 设置标签纸张
     */
    @Override
    public void setPageTypeEsc(int pageType) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            // Page types outside 0 to 4 are ignored, with no command and no log.
            if (pageType <= 4 && pageType >= 0) {
                PrintUtils.setPageTypeEsc(pageType, mPrinter);
            }
        }
    }

    /**
     * 设置打印质量
     */
    @Override
    public void setPrintQulityEsc(int printQulity) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            // Quality values outside 0 to 2 are ignored, with no command and no log.
            if (printQulity <= 2 && printQulity >= 0) {
                PrintUtils.setPrintQulityEsc(printQulity, mPrinter);
            }
        }
    }

    /**
     * 走纸切纸
     */
    @Override
    public void feedToCutterEsc() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.feedToCutterEsc(mPrinter);
        }
    }

    /**
     * 走纸
     */
    @Override
    public void lineFeedEsc(int length) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.lineFeedEsc(mPrinter, length);
        }
    }

    /**
     * 画竖线
     */
    @Override
    public void drawLineEsc(int lineWidth, int lineHight, int lineLength) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            // Any negative dimension drops the whole call.
            if (lineWidth >= 0 && lineHight >= 0 && lineLength >= 0) {
                PrintUtils.drawVerticalLineEsc(lineWidth, lineHight, lineLength, mPrinter);
            }
        }
    }

    /**
     * 查询软件版本号
     */
    @Override
    public String getQueryVersionEsc() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return "";
        } else {
            return PrintUtils.getQueryVersionEsc(mPrinter);
        }
    }

    /**
     * Maps the letters A to J onto the digits 0 to 9, so "C" gives "2". Any other string comes
     * back unchanged, and a null argument throws NullPointerException from the string switch.
     */
    private String corresponding(String devType) {
        switch (devType) {
            case "A":
                devType = "0";
                break;
            case "B":
                devType = "1";
                break;
            case "C":
                devType = "2";
                break;
            case "D":
                devType = "3";
                break;
            case "E":
                devType = "4";
                break;
            case "F":
                devType = "5";
                break;
            case "G":
                devType = "6";
                break;
            case "H":
                devType = "7";
                break;
            case "I":
                devType = "8";
                break;
            case "J":
                devType = "9";
                break;
        }
        return devType;
    }

    /**
     * 获取电池电压
     */
    @Override
    public byte[] getBatteryVoltageEsc() {
        // Clearing returnData first means only a reply that arrives after this request can end the
        // loop below.
        returnData = null;
        mPrinter.sendBytesData(new byte[]{0x1D, 0x28, 0x48, 0x02, 0x00, 0x32, 0x30});
        long start = System.currentTimeMillis();
        // Polls for up to 1000 ms instead of waiting on dataRecievedLock; onDataRecieved fills
        // returnData on whatever thread BluetoothUtil calls it from.
        while (System.currentTimeMillis() - start <= 1000) {
            if (returnData != null && returnData.length > 0) {
                break;
            }
        }
        // Only the first two reply bytes are kept; a missing or one-byte reply gives two zero
        // bytes.
        if (returnData != null && returnData.length >= 2) {
            return new byte[]{returnData[0], returnData[1]};
        }
        return new byte[2];

    }

    /**
     * 关闭打印机
     */
    @Override
    public void closePrinterEsc() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.closePrinterEsc(mPrinter);
        }
    }

    /**
     * 设置下划线模式
     */
    @Override
    public void setUnderlineModeEsc(int n) {
        // Unlike most wrappers, this method and the next two pass mPrinter without a null check.
        PrintUtils.setUnderlineModeEsc(n, mPrinter);
    }

    /**
     * 打印下分图
     */
    @Override
    public void printTheLowerFigureEsc(int n) {
        PrintUtils.printTheLowerFigureEsc(n, mPrinter);
    }

    /**
     * 设置下分图
     */
    @Override
    public void setTheLowerFigureEsc(int n, Bitmap bitmap) {
        PrintUtils.setTheLowerFigureEsc(n, bitmap, mPrinter);
    }

    /**
     * 标签打印(PT80)
     *
     * @param bitmap 图片
     * @param widthMm label width in mm
     */
    @Override
    public void printLabelPT80(Bitmap bitmap, int widthMm, int heightMm, int density, int speed, int pageType) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printLabelPT80(bitmap, widthMm, heightMm, density, speed, pageType, mPrinter);
        }
    }


    /**
     * 标签打印(RFID)
     */
    @Override
    public void printLabel60DCEsc(Bitmap needPrinterBitmap, Bitmap rfidBitmap, int copies, int tagPos, int saTags, String epcString, int horizontalStart, int verticalStart, int labelWidth, boolean isPrint, PrintCallback printCallback) {
        // Without a singleton, the failure goes to the callback with printType -1 instead of the
        // log, so printCallback must be non-null.
        if (mPrinter == null) {
            PrintStatus printStatus = new PrintStatus();
            printStatus.printType = -1;
            printCallback.onPrintPallback(printStatus);
        } else {
            // PrintUtils takes isPrint before labelWidth, the reverse of this method's parameter
            // order.
            PrintUtils.printLabel60DCEsc(needPrinterBitmap, rfidBitmap, copies, tagPos, saTags, epcString, horizontalStart, verticalStart, isPrint, labelWidth, mPrinter, printCallback);
        }
    }

    @Override
    public void printLabel68DCEsc(Bitmap needPrinterBitmap, Bitmap rfidBitmap, int copies, int tagPos, int saTags, String epcString, int horizontalStart, int verticalStart, int labelStartPos, boolean isPrint, PrintCallback printCallback) {
        if (mPrinter == null) {
            PrintStatus printStatus = new PrintStatus();
            printStatus.printType = -1;
            printCallback.onPrintPallback(printStatus);
        } else {
            int channel = 0;
            // Calls the printLabel68DCEsc2 variant, with a fixed 0 and channel 0 placed after
            // labelStartPos.
            PrintUtils.printLabel68DCEsc2(needPrinterBitmap, rfidBitmap, copies, tagPos, saTags, epcString, horizontalStart, verticalStart, labelStartPos, 0, channel, mPrinter, printCallback);
        }
    }

    /**
     * get EPC size
     */
    @Override
    public byte[] getEpcSpaceSize(int channel) {
        if (mPrinter == null) {
            return new byte[0];
        } else {
            return PrintUtils.getEpcSpaceSize(1, mPrinter);
        }
    }

    @Override
    public int setReadWriteFrequency(int readWriteFrequency, int channel) {
        // -1 here and false in goToTheAntenna mark the missing-singleton case for these RFID
        // calls.
        if (mPrinter == null) {
            return -1;
        } else {
            return PrintUtils.setReadWriteFrequency(readWriteFrequency, channel, mPrinter);
        }
    }

    @Override
    public boolean goToTheAntenna() {
        if (mPrinter == null) {
            return false;
        } else {
            return PrintUtils.goToTheAntenna(mPrinter);
        }
    }

    /**
     * 标签打印(Q1)
     */
    @Override
    public void printLabelQ1Esc(Bitmap bitmap, int dpi, int density, int densityP, int speedP, int paperType, int peeling, int labelMode, final PrintCallback printCallback) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            if (mPrinter == null) {
                LogUtils.e("printer", "close failed! myPrinterPort is null");
            } else {
                // Zero is accepted for density and speed here, while printLabelPT210Esc needs
                // values above zero; a negative value skips the setting.
                if (densityP >= 0) {
                    PrintUtils.setPrintDesityEsc(densityP, false, mPrinter);
                }
                if (speedP >= 0) {
                    PrintUtils.setPrintSpeedEsc(speedP, false, mPrinter);
                }
                // Maps the caller's paper types onto page-type codes: 1 to 2, 2 to 0, 3 to 3, 4 to
                // 1. Any other positive value keeps the default 2, and zero or less sends no page
                // type.
                if (paperType > 0) {
                    int type = 2;
                    switch (paperType) {
                        case 1:
                            type = 2;
                            break;
                        case 2:
                            type = 0;
                            break;
                        case 3:
                            type = 3;
                            break;
                        case 4:
                            type = 1;
                            break;
                    }
                    PrintUtils.setPageTypeEsc(type, mPrinter);
                }
                // The cut setting is always sent, and the blank-area setting only for paper type
                // 2, both before the image.
                PrintUtils.setCutPaperEsc(peeling, mPrinter);
                if (paperType == 2) {
                    PrintUtils.setBlankAreaEsc(labelMode, mPrinter);
                }
                PrintUtils.printLabelQ1Esc(bitmap, dpi, density, paperType, mPrinter, printCallback);
            }
        }
    }

    /**
     * 标签PT210
     */
    @Override
    public void printLabelPT210Esc(Bitmap bitmap, int dpi, int density, int densityP, int speedP, int paperType, int peeling, int labelMode, final PrintCallback printCallback) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            if (mPrinter == null) {
                LogUtils.e("printer", "close failed! myPrinterPort is null");
            } else {
                // Same flow as printLabelQ1Esc, except that density and speed must be above zero
                // and the blank-area setting is sent for every paper type.
                if (densityP > 0) {
                    PrintUtils.setPrintDesityEsc(densityP, false, mPrinter);
                }
                if (speedP > 0) {
                    PrintUtils.setPrintSpeedEsc(speedP, false, mPrinter);
                }
                if (paperType > 0) {
                    int type = 2;
                    switch (paperType) {
                        case 1:
                            type = 2;
                            break;
                        case 2:
                            type = 0;
                            break;
                        case 3:
                            type = 3;
                            break;
                        case 4:
                            type = 1;
                            break;
                    }
                    PrintUtils.setPageTypeEsc(type, mPrinter);
                }
                PrintUtils.setCutPaperEsc(peeling, mPrinter);
                PrintUtils.setBlankAreaEsc(labelMode, mPrinter);
                PrintUtils.printLabelPT210Esc(bitmap, dpi, density, paperType, mPrinter, printCallback);
            }
        }
    }

    /**
     * 标签校准 Q1
     *
     * @param printCallback 校准结果回调
     */
    @Override
    public void calibrateQ1Esc(PrintCallback printCallback) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.calibrateQ1Esc(mPrinter, printCallback);
        }
    }


    /**
     * 新机型打印标签
     *
     * @param bitmap        图片数据
     * @param printCallback 打印结果回调
     */
    @Override
    public void printLabelNewEsc(Bitmap bitmap, int dpi, int typeTag, int densityP, int speedP, int labelMode, int labelType, PrintCallback printCallback) {
        // Picks between PrintUtils.printLabelNewEsc and printLabelEsc. Only a dpi above 1 can use
        // the newer path, and only the first page (typeTag 1) runs the firmware check; later pages
        // reuse the choice stored in isPrintLabelNew.
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else if (dpi > 1) {
            if (typeTag == 1) {
                queryVersion = PrintUtils.getQueryVersionEsc(mPrinter);
                printerCacheSize = PrintUtils.getPrinterCacheSizeEsc(mPrinter);
                // The version check needs a string of at least 13 characters. Its last
                // dot-separated part is compared with "CA0320" by String.compareTo, character by
                // character rather than as a number, so "CA0321" passes and "CA0319" does not.
                if (!TextUtils.isEmpty(queryVersion) && queryVersion.length() >= 13) {
                    String version = "CA0320";
                    String[] split = queryVersion.split("\\.");
                    String lastPart = "";
                    if (split.length > 0) {
                        lastPart = split[split.length - 1];
                    }
                    if (lastPart.compareTo(version) >= 0) {
                        // The cache reply needs at least six bytes to hold the row count.
                        if (printerCacheSize != null && printerCacheSize.length >= 6) {
                            // 缓存大小：高字节在[4]，低字节在[5]
                            int cacheRows = ((printerCacheSize[4] & 0xff) << 8) + (printerCacheSize[5] & 0xff);
                            // The row count must be larger than the image height. With bytes 0x01
                            // and 0x2C the count is 300, so a bitmap 240 rows high takes the newer
                            // path and one 300 rows high falls back.
                            if (cacheRows > bitmap.getHeight()) {
                                // Density and speed are sent only when positive, and before the
                                // image.
                                if (densityP > 0) PrintUtils.setPrintDesityEsc(densityP, true, mPrinter);
                                if (speedP > 0) PrintUtils.setPrintSpeedEsc(speedP, true, mPrinter);
                                PrintUtils.printLabelNewEsc(bitmap, dpi, typeTag, labelMode, labelType, mPrinter, printCallback);
                                isPrintLabelNew = true;
                                // Returning here skips the fallback call below; each failed check
                                // on the first page reaches that call.
                                return;
                            }
                        }
                    }
                }
                // printLabelEsc resets isPrintLabelNew, so later pages of this job also take this
                // path.
                mPrinter.printLabelEsc(bitmap, dpi, typeTag, densityP, speedP, labelType, printCallback);
            } else {
                if (isPrintLabelNew) {
                    PrintUtils.printLabelNewEsc(bitmap, dpi, typeTag, labelMode, labelType, mPrinter, printCallback);
                } else {
                    mPrinter.printLabelEsc(bitmap, dpi, typeTag, densityP, speedP, labelType, printCallback);
                }
            }
        } else {
            // A dpi of 1 or less always uses printLabelEsc.
            mPrinter.printLabelEsc(bitmap, dpi, typeTag, densityP, speedP, labelType, printCallback);
        }
    }

    /**
     * 标签打印
     *
     * @param bitmap        bitmap对象
     * @param printCallback 打印回调监听
     */
    @Override
    public void printLabelEsc(Bitmap bitmap, int dpi, int typeTag, int densityP, int speedP, int labelType, final PrintCallback printCallback) {
        // Reset first, so a job started here never switches to the newer path on later pages.
        isPrintLabelNew = false;
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            // Density, speed and page type go out only for the first page; later pages skip these
            // three settings.
            if (typeTag == 1) {
                if (densityP > 0) {
                    LogUtils.i("des", "=====>des:" + densityP);
                    PrintUtils.setPrintDesityEsc(densityP, true, mPrinter);
                }
                if (speedP > 0) {
                    PrintUtils.setPrintSpeedEsc(speedP, true, mPrinter);
                }
                PrintUtils.setPageTypeEsc(labelType, true, mPrinter);
            }
            PrintUtils.printLabelEsc(bitmap, dpi, typeTag, labelType, mPrinter, printCallback);
        }
    }

    /**
     * 标签打印(PT-801)
     */
    @Override
    public void printLabelPT801Tspl(Bitmap bitmap, int x, int y, int density, int speed, int dpi, final PrintCallback printCallback) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printBmpPT801Tspl(bitmap, x, y, density, speed, dpi, printCallback, mPrinter);
        }
    }

    /**
     * 标签打印(T32)
     *
     * @param bitmap 图片bitmap
     */
    @Override
    public void printLabelT32Esc(Bitmap bitmap, boolean rotate, boolean mirror, boolean cut, int width, int height, int copies) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printLabelT32Esc(bitmap, rotate, mirror, cut, width, height, copies, mPrinter);
        }
    }

    /**
     * 标签打印(T3280)
     *
     * @param bitmap 图片bitmap
     */
    @Override
    public void printLabelT3280Esc(Bitmap bitmap, boolean rotate, boolean mirror, boolean cut, int width, int height, int copies) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printLabelT3280Esc(bitmap, rotate, mirror, cut, width, height, copies, mPrinter);
        }
    }

    /**
     * 标签打印(T600)
     *
     * @param bitmap 图片bitmap
     */
    @Override
    public void printLabelT6000ACEsc(Bitmap bitmap, int density, int speed, int copies) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printLabelT600ACEsc(bitmap, density, speed, copies, mPrinter);
        }
    }

    /**
     * 标签打印(T320PRO)
     */
    @Override
    public void printLabelT320ProEsc(Bitmap bitmap, int density, int labelHeight, int labelType) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printLabelT320ProEsc(bitmap, density, labelHeight, labelType, mPrinter);
        }
    }

    @Override
    public int enterUpdateMode() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return -1;
        } else {
            return PrintUtils.enterUpdateMode(mPrinter);
        }
    }

    @Override
    public boolean isSupportUpgrade() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return false;
        } else {
            return PrintUtils.isSupportUpgrade(mPrinter);
        }
    }

    @Override
    public boolean isSendData() {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return false;
        } else {
            return PrintUtils.isSendData(mPrinter);
        }
    }

    @Override
    public int sendData(String s) {
        if (mPrinter == null) {
            LogUtils.e("printer", "close failed! myPrinterPort is null");
            return -1;
        } else {
            return PrintUtils.sendData(s, mPrinter);
        }
    }

    /**
     * Default transfer: 512-byte packets with a 60 ms pause after each one.
     */
    @Override
    public int sendBytesData(byte[] srcData) {
        return sendBytesData(srcData, 60, 512);
    }

    /**
     * send srcData to bluetooth device
     *
     * @param srcData      will be send data
     * @param timeInterval ms
     * @param packetSize   data packet size
     * @return result
     */
    @Override
    public int sendBytesData(byte[] srcData, int timeInterval, int packetSize) {
        // -1 means no connection and -2 means nothing to send; in both cases the lock is never
        // taken.
        if (!isConnected()) {
            LogUtils.e("PrinterInstance", "sendBytesData failed! myPrinterPort is null");
            return -1;
        }
        if (srcData == null || srcData.length == 0) {
            LogUtils.w("PrinterInstance", "sendBytesData failed! srcData is null or srcData has no srcData!");
            return -2;
        }
        LogUtils.i(TAG, "data len:" + srcData.length + ",timeinterval:" + timeInterval);
        LogUtils.i(TAG + "蓝牙", "发送数据==>" + Utils.bytesToHexString(srcData));
        // Splits the data into whole packets plus a remainder. For 1200 bytes with packetSize 512,
        // num is 2 and modLen is 176, so two 512-byte packets go before a 176-byte write.
        // packetSize must be above zero, or this division throws ArithmeticException.
        int num = srcData.length / packetSize;
        LogUtils.i(TAG, "packetSize:" + packetSize + ":num:" + num);
        // This one array is refilled for each packet instead of allocating a new one per packet.
        byte[] dataPackage = new byte[packetSize];
        int modLen = srcData.length - (num * packetSize);
        byte[] remainder = new byte[modLen];
        // Held for the whole transfer, pauses included, so another send waits until this one ends.
        dataSendLock.lock();
        if (num >= 1) {
            long start = System.currentTimeMillis();
            for (int i = 0; i <= num - 1; i++) {
                // Checked before each packet, so a stop request ends the loop between packets; the
                // remainder still goes to sendDataCheckStatus, which checks again.
                if (!PrintUtils.canExcute()) {
                    break;
                }
                System.arraycopy(srcData, i * packetSize, dataPackage, 0, packetSize);
                LogUtils.d(TAG, "packge==>" + i + ",interval:" + timeInterval + " :" + Utils.bytesToHexString(dataPackage));
                sendDataCheckStatus(dataPackage);
                try {

                    // The pause after each packet paces the stream, 60 ms by default.
                    Thread.sleep(timeInterval);
                } catch (InterruptedException e) {
                    LogUtils.e("InterruptedException " + Thread.currentThread().getName());
                    // After an interrupt, the pause is made up with a timed wait on a fresh
                    // private monitor, unless execution was stopped in the meantime.
                    if (PrintUtils.canExcute()) {
                        Object pauseMonitor = new Object();
                        synchronized (pauseMonitor) {
                            try {
                                pauseMonitor.wait(timeInterval);
                            } catch (InterruptedException ex) {
                                LogUtils.e("InterruptedException:" + ex.getMessage());
                            }
                        }
                    }

                }
                // Logs how long each iteration took, sending plus pause.
                LogUtils.i("send interval:" + (System.currentTimeMillis() - start));
                start = System.currentTimeMillis();
            }
            // The remainder gets no pause of its own; the pause after the branch covers it.
            if (remainder.length > 0) {
                System.arraycopy(srcData, (num * packetSize), remainder, 0, srcData.length - (num * packetSize));
                sendDataCheckStatus(remainder);
                LogUtils.d(TAG, "temp==>" + remainder.length + "," + Utils.bytesToHexString(remainder));
            }
        } else {
            // Data shorter than one packet goes out in a single write.
            sendDataCheckStatus(srcData);
        }
        try {
            // A last pause after the final write, taken before the lock is released, so the next
            // transfer cannot start right after the last byte.
            Thread.sleep(timeInterval);
        } catch (InterruptedException e) {
            LogUtils.e("InterruptedException " + Thread.currentThread().getName());
        }
        dataSendLock.unlock();
        return srcData.length;
    }

    /**
     * Taken directly from BluetoothUtil; both send paths check it before writing.
     */
    public boolean isConnected() {
        return bluetoothUtil.isConnected();
    }

    /**
     * 发送数据并等待指定时间，返回等待期间收到的数据
     *
     * @param bytes 要发送的数据
     * @param time  等待时长(ms)
     * @return byte[]
     */
    @Override
    public byte[] sendBytesData(byte[] bytes, long time) {
        if (!PrintUtils.canExcute()) return new byte[0];
        if (!isConnected()) {
            return new byte[0];
        }
        byte[] reply = new byte[0];
        if (time <= 0) {
            sendBytesData(bytes);
        } else {
            try {
                dataSendLock.lock();
                // onDataRecieved may store a reply early, but its notify needs this monitor, which
                // wait releases, so the wake-up is not lost.
                synchronized (dataRecievedLock) {
                    returnData = null;
                    sendDataCheckStatus(bytes);
                    LogUtils.i("print", "发送数据==>" + Utils.bytesToHexString(bytes));
                    LogUtils.i("thread wait");
                    dataRecievedLock.wait(time);
                    // After a notify this holds the reply; after a timeout it may still be null,
                    // so callers must handle null.
                    reply = returnData;
                    LogUtils.i("thread notify");
                }
            } catch (InterruptedException e) {
                // On interrupt the empty array is returned, and finally still releases the lock.
                LogUtils.i("thread Interrupted");
            } finally {
                dataSendLock.unlock();
            }
        }
        return reply;
    }

    /**
     * Single point for Bluetooth writes: while PrintUtils.canExcute() is false, data is dropped
     * with a log line.
     */
    private void sendDataCheckStatus(byte[] data) {
        if (PrintUtils.canExcute()) {
            BluetoothUtil.getInstance().send(data);
        } else {
            LogUtils.i("线程中断停止发送");
        }

    }

}
