/*
 * Declares what a printer connection offers: Bluetooth state and connecting by MAC address, raw
 * sending of strings or bytes, reading and clearing returned data, stopping a job, CPCL and ESC
 * command builders, and model-specific label printing calls. Each call is a single method with no
 * shared handle, so the implementing class holds the connection state between calls. Label jobs
 * that take a PrintCallback report through it rather than through a return value.
 */
package com.telrovex.sdk.callback;

import android.graphics.Bitmap;

import com.telrovex.sdk.utils.PAlign;

public interface PrinterInstanceApi {
    boolean isSupportUpgrade();

    boolean isBtEnabled();

    /**
     * Reports success only as a boolean, so a failed connect gives no reason.
     */
    boolean connect(String macAddress);

    /**
     * The int result is the only feedback from this send, and the byte-array overloads below
     * return the same type.
     */
    int sendData(String data);

    int sendBytesData(byte[] data);

    /**
     * Sends data in packets of at most packetSize bytes, pausing timeInterval ms between them.
     */
    int sendBytesData(byte[] data, int timeInterval, int packetSize);

    /**
     * Unlike the overloads above, this returns a byte array and takes a long timeout instead of
     * pacing arguments.
     */
    byte[] sendBytesData(byte[] data, long timeout);

    void closeConnection();

    int enterUpdateMode();

    /**
     * These returned bytes are kept apart from the 6068 pair at the end, which has its own get and
     * clear methods.
     */
    byte[] getReturnData();

    void clearReturnData();

    /**
     * Takes no job handle and returns nothing, so it cannot target one job or confirm that
     * printing stopped.
     */
    void stopPrinting();

    boolean isSendData();

    void clearStopPrinting();

    /**
     * Every CPCL member is void, so none of them report errors to the caller. startCpcl takes the
     * offset, height and quantity, while printCpcl takes no arguments.
     */
    void startCpcl(int offset, int height, int quantity);

    void printCpcl();

    void calibrateCpcl();

    void setLabelWidthCpcl(int width);

    void pringTextCpcl(int x, int y, int rotate, int size, int font, String text);

    void pringCodeCpcl(boolean vertical, String type, int width, int ratio, int height, int x, int y, String data);

    void pringQrCpcl(int x, int y, int model, int unitWidth, String errorLevel, String data);

    void pringBmpCpcl(int x, int y, Bitmap bitmap);

    void boldFontStartCpcl(int level);

    void boldFontEndCpcl();

    void setCenterAlignmentCpcl(int width);

    void lineSegmentCpcl(int startX, int startY, int endX, int endY, int lineWidth);

    void rectangularBoxCpcl(int startX, int startY, int endX, int endY, int lineWidth);

    /**
     * Returns an int status, unlike the void command builders around it.
     */
    int setReadWriteFrequency(int readWriteFrequency, int channel);

    boolean goToTheAntenna();

    void printLabelPT80(Bitmap bitmap, int widthMm, int heightMm, int density, int speed, int pageType);

    /**
     * All of these label jobs are void, so their outcome reaches the caller only through the
     * PrintCallback passed in.
     */
    void printLabelPT801Tspl(Bitmap bitmap, int x, int y, int density, int speed, int dpi, PrintCallback printCallback);

    void printLabelEsc(Bitmap bitmap, int width, int height, int density, int speed, int copies, PrintCallback printCallback);

    void printLabelNewEsc(Bitmap bitmap, int width, int height, int density, int speed, int paperType, int copies, PrintCallback printCallback);

    void printLabelQ1Esc(Bitmap bitmap, int width, int height, int density, int speed, int paperType, int copies, int offset, PrintCallback printCallback);

    void printLabelPT210Esc(Bitmap bitmap, int width, int height, int density, int speed, int paperType, int copies, int offset, PrintCallback printCallback);

    /**
     * Registers a PrintCallback for height changes, whereas getLabelHeightPT210Esc reads the
     * height directly as an int.
     */
    void setOnLabelHeightChangePT210(PrintCallback printCallback);

    int getLabelHeightPT210Esc();

    /**
     * Takes two bitmaps, a text and a rotate flag, and printLabel68DCEsc has the same parameter
     * list.
     */
    void printLabel60DCEsc(Bitmap bitmap, Bitmap secondBitmap, int height, int density, int width, String text, int speed, int paperType, int copies, boolean rotate, PrintCallback printCallback);

    void printLabel68DCEsc(Bitmap bitmap, Bitmap secondBitmap, int height, int density, int width, String text, int speed, int paperType, int copies, boolean rotate, PrintCallback printCallback);

    void enterEsc();

    void initializePrinterEsc();

    void closePrinterEsc();

    void setPrintSpeedEsc(int speed);

    void setPrintDesityEsc(int density);

    void printImageEsc(Bitmap bitmap, PAlign pAlign, int paperWidth, boolean isPrint);

    void printColorImg2GrayEsc(Bitmap bitmap, PAlign pAlign, int paperWidth, boolean isPrint);

    void printTextEsc(String text);

    void printLeftTextEsc(String text);

    void printCenteredTextEsc(String text);

    void printRightTextEsc(String text);

    void setTextSizeEsc(int size);

    void setUnderlineModeEsc(int mode);

    void setTheLowerFigureEsc(int index, Bitmap bitmap);

    void printTheLowerFigureEsc(int index);

    void lineFeedEsc(int lines);

    void setPrintQulityEsc(int quality);

    void setPageTypeEsc(int pageType);

    void goToTheNextPageEsc();

    void feedToCutterEsc();

    /**
     * Status, voltage and cache queries return raw bytes, and decoding them is left to the caller.
     */
    byte[] getPrinterStatusEsc();

    byte[] getPrinterErrorStatusEsc();

    byte[] getPrinterTransmissionStatusEsc(int type);

    byte[] getBatteryVoltageEsc();

    byte[] getPrinterCacheSizeEsc();

    byte[] getEpcSpaceSize(int area);

    byte[] getRibbonMessageEsc();

    void calibrateQ1Esc(PrintCallback printCallback);

    void printLabelT3280Esc(Bitmap bitmap, boolean rotate, boolean mirror, boolean cut, int width, int height, int copies);

    void printLabelT32Esc(Bitmap bitmap, boolean rotate, boolean mirror, boolean cut, int width, int height, int copies);

    void printLabelT320ProEsc(Bitmap bitmap, int density, int labelHeight, int labelType);

    void printLabelT6000ACEsc(Bitmap bitmap, int density, int speed, int copies);

    byte[] queryPrinterInformationEsc(int type);

    void drawLineEsc(int lineWidth, int lineHeight, int lineLength);

    void printLabelOP380Cpcl(Bitmap bitmap, int heightMm, int widthMm);

    void printCodeEsc(byte type, int width, int height, int textPosition, String content);

    /**
     * The only query here that returns a String instead of a byte array.
     */
    String getQueryVersionEsc();

    /**
     * Has its own get and clear pair, separate from getReturnData and clearReturnData.
     */
    byte[] getReturnData6068();

    void clearReturnData6068();
}
