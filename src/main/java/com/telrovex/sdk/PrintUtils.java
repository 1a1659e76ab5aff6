package com.telrovex.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.sdk.callback.PrintCallback;
import com.telrovex.sdk.utils.Barcode;
import com.telrovex.sdk.utils.PAlign;
import com.telrovex.sdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The printer command layer: each method builds the bytes of one command and sends them through
 * the PrinterInstance it is given. The byte forms, one choice throughout:
 * <ul>
 * <li>Images are 1-bit rasters, row by row, leftmost dot in the high bit, 1 = black
 * (ESC: GS v 0 m xL xH yL yH d..; CPCL: EG hex; TSPL: BITMAP mode 0).</li>
 * <li>ESC: ESC @, ESC a n, ESC - n, ESC d n, GS ! n, LF, GS FF (end of label, feed to the next),
 * GS V 66 0 (feed and cut), GS h / GS w / GS H / GS k m n d.. (barcode), FS q n xL xH yL yH d..
 * (store image n), FS p n 0 (print stored image n). Text is GBK.</li>
 * <li>Settings: GS ( E 04 00 05 a nL nH, a = one of the SET_ codes. Jobs: GS ( E pL pH fn ..:
 * 10 power off, 11 calibrate, 21 ch epc.. write the EPC of the tag, 22 ch read the tag's TID.</li>
 * <li>Queries, answered with raw bytes: DLE EOT n (one status byte), GS r n, GS I n (from 0x41:
 * '_' text NUL), GS ( H pL pH fn m ..: '2' battery, '3' ribbon, '4' cache (rows in [4..5]),
 * '5' label height, '6' EPC size, '7' ch fL fH RF frequency, '8' to the antenna, '9' '0' update
 * mode, '9' '1' upgrade support.</li>
 * <li>Every finished label (GS FF, CPCL or TSPL PRINT), calibration and tag job is answered with a
 * frame 1D 28 4C lenL lenH + payload: result code (the PrintStatus printType), status flags as 16
 * bits little-endian in the order of {@link #toStatus}, the printer's label count (2 bytes LE),
 * then data (the TID of a read).</li>
 * </ul>
 */
public class PrintUtils {
    private static final String TAG = "PrintUtils";
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Milliseconds: 2 s for a query reply and 10 s for a label's end frame.
     */
    private static final long REPLY_TIMEOUT = 2000;
    private static final long LABEL_TIMEOUT = 10000;
    /**
     * The a byte of the settings command, which tells the printer which setting follows.
     */
    private static final int SET_DENSITY = 1, SET_SPEED = 2, SET_PAGE_TYPE = 3, SET_QUALITY = 4,
            SET_CUT = 5, SET_BLANK = 6, SET_LABEL_MODE = 7, SET_LABEL_HEIGHT = 8;
    /**
     * 4x4 ordered-dither matrix. Each entry from 0 to 15 scales to a threshold from 8 to 248 in
     * raster.
     */
    private static final int[] BAYER = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};

    /**
     * volatile because the stop is set on another thread than the print loop that reads it.
     */
    public static volatile boolean isStopWriteData = false;
    /**
     * The EPC of the last tag written successfully. A failed write leaves it unchanged.
     */
    public static String lastWriteRfidData = "";
    /**
     * Per-job cache: the setting values already sent and the raster of the image that marks a
     * label whose tag could not be written.
     */
    public static final Map<String, Object> hashMap = new ConcurrentHashMap<>();
    /**
     * The CPCL page under construction, from startCpcl to printCpcl.
     */
    private static final ByteArrayOutputStream cpcl = new ByteArrayOutputStream();

    public static byte[] byteMerger(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * Throws when start + length passes the end of src.
     */
    public static byte[] subByte(byte[] src, int start, int length) {
        byte[] r = new byte[length];
        System.arraycopy(src, start, r, 0, length);
        return r;
    }

    /**
     * False after stopPrinting, or when the print thread was stopped (PrintThread.setStop).
     */
    public static boolean canExcute() {
        // isInterrupted leaves the flag set, so every later check also returns false.
        return !isStopWriteData && !Thread.currentThread().isInterrupted();
    }

    private static byte[] cmd(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            // Only the low 8 bits are kept, so 0x1234 gives 0x34. Callers split 16-bit values as
            // n, n >> 8.
            b[i] = (byte) v[i];
        }
        return b;
    }

    private static byte[] text(String s) {
        // Characters GBK cannot map become the charset's replacement byte; nothing is thrown.
        return s.getBytes(GBK);
    }

    private static byte[] query(PrinterInstance p, byte[] c) {
        // A missing reply becomes an empty array, so callers only test its length.
        byte[] r = p.sendBytesData(c, REPLY_TIMEOUT);
        return r == null ? new byte[0] : r;
    }

    private static byte[] queryH(PrinterInstance p, int fn, int... m) {
        // pL counts fn and the m bytes and pH stays 0, so m can hold at most 254 bytes.
        byte[] c = byteMerger(cmd(0x1D, 0x28, 0x48, m.length + 1, 0, fn), cmd(m));
        return query(p, c);
    }

    private static void job(PrinterInstance p, int fn, byte[] data) {
        // pL is fn plus data and pH is always 0, so data is limited to 254 bytes.
        p.sendBytesData(byteMerger(cmd(0x1D, 0x28, 0x45, data.length + 1, 0, fn), data));
    }

    /**
     * Sends a setting; with cached set it is skipped when this job already sent the same value.
     */
    private static void setting(int a, int n, boolean cached, PrinterInstance p) {
        // Keyed by setting code only, so one cached value stands for whichever printer is used
        // until the map changes.
        String key = "set" + a;
        if (cached && Integer.valueOf(n).equals(hashMap.get(key))) {
            return;
        }
        // The value goes out as 16 bits little-endian, so density 300 is sent as 2C 01.
        job(p, 5, cmd(a, n, n >> 8));
        // Stored even when cached is false, so a later cached call skips the same value.
        hashMap.put(key, n);
    }

    /**
     * Luminance below the threshold prints; transparent pixels count as white paper. Dithering
     * uses a 4x4 ordered matrix for grey images.
     */
    static byte[] raster(Bitmap bmp, boolean dither) {
        // bw is bytes per row, rounded up. A 10 px wide image gives 2 bytes, and the last 6 bits
        // stay blank.
        int w = bmp.getWidth(), h = bmp.getHeight(), bw = (w + 7) / 8;
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] out = new byte[bw * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                // Integer luminance with weights of 0.299, 0.587 and 0.114.
                int lum = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
                // Blends with white by alpha: alpha 0 gives 255, which does not print, and alpha
                // 255 keeps lum.
                lum = 255 - (c >>> 24) * (255 - lum) / 255;
                // Without dithering the threshold is fixed at 128.
                int threshold = dither ? BAYER[(y & 3) * 4 + (x & 3)] * 16 + 8 : 128;
                if (lum < threshold) {
                    // For example, x = 9 sets bit 0x40 of byte 1 of its row.
                    out[y * bw + x / 8] |= (byte) (0x80 >> (x & 7));
                }
            }
        }
        return out;
    }

    private static byte[] rasterCmd(Bitmap bmp, boolean dither) {
        int bw = (bmp.getWidth() + 7) / 8, h = bmp.getHeight();
        // Width in bytes and height in dots, each as low byte then high byte.
        return byteMerger(cmd(0x1D, 0x76, 0x30, 0, bw, bw >> 8, h, h >> 8), raster(bmp, dither));
    }

    private static byte[] eg(int x, int y, Bitmap bmp) {
        // EG takes the width in bytes and the height in dots, then the raster as hex text.
        return text("EG " + (bmp.getWidth() + 7) / 8 + " " + bmp.getHeight() + " " + x + " " + y + " "
                + Utils.bytesToHexString(raster(bmp, false)) + "\r\n");
    }

    /**
     * Sends the request that the printer answers with a 1D 28 4C frame and returns the frame,
     * feeding every reply chunk through analysisPrintDataWithData. Gives a result code 2 frame when
     * no answer came in time or the link is down, and null when a stop was requested.
     */
    private static byte[] awaitFrame(PrinterInstance p, byte[] request, long timeout) {
        if (!canExcute()) {
            return null;
        }
        long end = System.currentTimeMillis() + timeout;
        // Cleared before sending, so a frame left over from an earlier label is not taken as this
        // answer.
        p.clearReturnData6068();
        // The first reply chunk comes back from the send itself, and later chunks from
        // getReturnData.
        byte[] chunk = p.sendBytesData(request, timeout);
        byte[] fed = null;
        while (true) {
            // The same array is parsed only once, so polling that returns it again does not feed
            // it twice.
            if (chunk != null && chunk != fed && chunk.length > 0) {
                p.analysisPrintDataWithData(chunk);
                fed = chunk;
            }
            byte[] frame = p.getReturnData6068();
            // The wait ends once at least the 5-byte header is there. Payload bytes that are
            // missing read as 0 in at.
            if (frame != null && frame.length >= 5) {
                return frame;
            }
            // Stop is checked before the timeout, so a stopped job reports nothing instead of a
            // failure.
            if (!canExcute()) {
                return null;
            }
            if (!p.isConnected() || System.currentTimeMillis() > end) {
                LogUtils.e(TAG, "no answer from the printer");
                // Header with length 1 and result code 2 and no flags. Callers handle it like any
                // other answer.
                return cmd(0x1D, 0x28, 0x4C, 1, 0, 2);
            }
            try {
                // Polls every 5 ms. An interrupt ends the wait the same way as a stop.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return null;
            }
            chunk = p.getReturnData();
        }
    }

    private static int at(byte[] frame, int i) {
        // Payload index past the 5-byte header. Bytes the printer did not send read as 0.
        return i + 5 < frame.length ? frame[i + 5] & 0xff : 0;
    }

    private static boolean isOk(byte[] frame) {
        // Result code 0 and all sixteen flag bits clear.
        return at(frame, 0) == 0 && at(frame, 1) == 0 && at(frame, 2) == 0;
    }

    static PrintStatus toStatus(byte[] frame) {
        PrintStatus s = new PrintStatus();
        s.printType = at(frame, 0);
        // Byte 1 holds flag bits 0 to 7 and byte 2 holds bits 8 to 15.
        int f = at(frame, 1) | at(frame, 2) << 8;
        s.isSuspend = (f & 1) != 0;
        s.isPaper = (f & 1 << 1) != 0;
        s.isMovementType = (f & 1 << 2) != 0;
        s.isPrintHeadType = (f & 1 << 3) != 0;
        s.isCancelPrinting = (f & 1 << 4) != 0;
        s.isToTheAntennaFailure = (f & 1 << 5) != 0;
        s.isWriteFailure = (f & 1 << 6) != 0;
        s.isGetLabelData = (f & 1 << 7) != 0;
        s.isNoGapDetected = (f & 1 << 8) != 0;
        s.isUpperCoverOpen = (f & 1 << 9) != 0;
        s.isPrintHeadOverheating = (f & 1 << 10) != 0;
        s.isUnrecognizedCarbonTape = (f & 1 << 11) != 0;
        s.isOutOfCarbonTape = (f & 1 << 12) != 0;
        s.incorrectContentFormat = (f & 1 << 13) != 0;
        // The label count, also little-endian.
        s.currentPrintingNumber = at(frame, 3) | at(frame, 4) << 8;
        // After 1 code byte, 2 flag bytes and 2 count bytes the payload starts at index 10.
        // Whatever is there is read as the TID, in hex.
        if (frame.length > 10) {
            s.rfidContent = Utils.bytesToHexString(subByte(frame, 10, frame.length - 10));
        }
        return s;
    }

    /**
     * Ends the label with GS FF and reports the printer's answer once (nothing after a stop).
     */
    private static void finishLabel(PrinterInstance p, PrintCallback cb) {
        // GS FF ends the label and also makes the printer send its frame.
        byte[] frame = awaitFrame(p, cmd(0x1D, 0x0C), LABEL_TIMEOUT);
        if (frame != null && cb != null) {
            cb.onPrintPallback(toStatus(frame));
        }
    }

    private static void printLabel(Bitmap bitmap, PrinterInstance p, PrintCallback cb) {
        // Raster first, then GS FF in finishLabel, so the frame answers this label.
        p.sendBytesData(rasterCmd(bitmap, false));
        finishLabel(p, cb);
    }

    /*************************************CPCL***************************************/

    private static void cpcl(String s) {
        byte[] b = text(s);
        // All callers share one page buffer, so writes take the lock.
        synchronized (cpcl) {
            cpcl.write(b, 0, b.length);
        }
    }

    public static void startCpcl(int offset, int height, int quantity, PrinterInstance p) {
        synchronized (cpcl) {
            // A new page drops anything left from a page that was never printed.
            cpcl.reset();
        }
        // The header is "! offset 200 200 height quantity", which sets 200 dpi both ways.
        cpcl("! " + offset + " 200 200 " + height + " " + quantity + "\r\n");
    }

    public static void setLabelWidthCpcl(int labelWidth, PrinterInstance p) {
        cpcl("PAGE-WIDTH " + labelWidth + "\r\n");
    }

    /**
     * rotate is in degrees: 0, 90, 180 or 270.
     */
    public static void printTextCpcl(int x, int y, int rotate, int size, int font, String text, PrinterInstance p) {
        // For example, rotate 90 gives "TEXT90 font size x y text".
        cpcl((rotate == 0 ? "TEXT" : "TEXT" + rotate) + " " + font + " " + size + " " + x + " " + y + " " + text + "\r\n");
    }

    public static void boldFontStartCpcl(int level, PrinterInstance p) {
        // Bold stays on until SETBOLD 0 from boldFontEndCpcl.
        cpcl("SETBOLD " + level + "\r\n");
    }

    public static void boldFontEndCpcl(PrinterInstance p) {
        cpcl("SETBOLD 0\r\n");
    }

    public static void pringCodeCpcl(boolean vertical, String codeType, int width, int ratio, int height, int x, int y, String text, PrinterInstance p) {
        cpcl((vertical ? "VBARCODE " : "BARCODE ") + codeType + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + text + "\r\n");
    }

    public static void pringQrCpcl(int x, int y, int model, int unitWidth, String errorLevel, String text, PrinterInstance p) {
        // The data line is the error level, then A for automatic mode, a comma and the text. ENDQR
        // closes the code.
        cpcl("BARCODE QR " + x + " " + y + " M " + model + " U " + unitWidth + "\r\n" + errorLevel + "A," + text + "\r\nENDQR\r\n");
    }

    public static void rectangularBoxCpcl(int x1, int y1, int x2, int y2, int width, PrinterInstance p) {
        cpcl("BOX " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + width + "\r\n");
    }

    public static void lineSegmentCpcl(int x1, int y1, int x2, int y2, int width, PrinterInstance p) {
        cpcl("LINE " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + width + "\r\n");
    }

    public static void printBmpCpcl(int left, int top, Bitmap bmp, PrinterInstance p) {
        byte[] b = eg(left, top, bmp);
        synchronized (cpcl) {
            cpcl.write(b, 0, b.length);
        }
    }

    public static void setCenterAlignmentCpcl(int width, PrinterInstance p) {
        cpcl("CENTER " + width + "\r\n");
    }

    public static void printCpcl(PrinterInstance p) {
        // FORM makes the printer feed to the top of the next label after printing.
        cpcl("FORM\r\nPRINT\r\n");
        byte[] page;
        synchronized (cpcl) {
            // Copied and reset under the lock and sent outside it, so the send does not hold up
            // other writers.
            page = cpcl.toByteArray();
            cpcl.reset();
        }
        p.sendBytesData(page);
    }

    public static void calibrateCpcl(PrinterInstance p) {
        p.sendBytesData(text("! UTILITIES\r\nCALIBRATE\r\nPRINT\r\n"));
    }

    /**
     * One CPCL page the size of the bitmap, with the bitmap at x, y.
     */
    public static void printBmpOP380Cpcl(int x, int y, int heightMm, int widthMm, Bitmap bmp, PrinterInstance p) {
        // Page height and width are the bitmap's size in dots, with quantity 1.
        byte[] head = text("! 0 200 200 " + bmp.getHeight() + " 1\r\nPAGE-WIDTH " + bmp.getWidth() + "\r\n");
        p.sendBytesData(byteMerger(byteMerger(head, eg(x, y, bmp)), text("FORM\r\nPRINT\r\n")));
    }

    /*************************************ESC***************************************/

    public static void goToTheNextPageEsc(PrinterInstance p) {
        p.sendBytesData(cmd(0x1D, 0x0C));
    }

    private static void alignedLine(int align, String text, PrinterInstance p) {
        // The ESC a 0 after the line feed puts alignment back to left for whatever follows.
        p.sendBytesData(byteMerger(byteMerger(cmd(0x1B, 0x61, align), text(text)), cmd(0x0A, 0x1B, 0x61, 0)));
    }

    public static void printLeftTextEsc(String text, PrinterInstance p) {
        alignedLine(0, text, p);
    }

    public static void printCenteredTextEsc(String text, PrinterInstance p) {
        alignedLine(1, text, p);
    }

    public static void printRightTextEsc(String text, PrinterInstance p) {
        alignedLine(2, text, p);
    }

    public static void printTextEsc(String text, PrinterInstance p) {
        // No line feed is sent, so the text waits in the printer's line until one comes.
        p.sendBytesData(text(text));
    }

    /**
     * textSize 1 to 8 magnifies width and height alike.
     */
    public static void setTextSizeEsc(int textSize, PrinterInstance p) {
        // Width factor in the high nibble and height in the low nibble. textSize 2 gives 0x11, and
        // 1 gives normal size.
        p.sendBytesData(cmd(0x1D, 0x21, (textSize - 1) << 4 | (textSize - 1)));
    }

    public static void setUnderlineModeEsc(int n, PrinterInstance p) {
        p.sendBytesData(cmd(0x1B, 0x2D, n));
    }

    public static void lineFeedEsc(PrinterInstance p, int length) {
        p.sendBytesData(cmd(0x1B, 0x64, length));
    }

    public static void feedToCutterEsc(PrinterInstance p) {
        // Function 66 with n = 0: feed, then cut.
        p.sendBytesData(cmd(0x1D, 0x56, 0x42, 0));
    }

    public static void closePrinterEsc(PrinterInstance p) {
        // Job 0x10 with no data, sent as GS ( E 01 00 10.
        job(p, 0x10, new byte[0]);
    }

    public static void printCodeEsc(Barcode barcode, PrinterInstance p) {
        byte[] d = text(barcode.text);
        // GS k takes the length as one byte, so the GBK text can be at most 255 bytes.
        p.sendBytesData(byteMerger(cmd(0x1D, 0x68, barcode.height, 0x1D, 0x77, barcode.width, 0x1D, 0x48,
                barcode.hrtPosition, 0x1D, 0x6B, barcode.type, d.length), d));
    }

    /**
     * The image is aligned with ESC a; with isPrint a line feed follows it.
     */
    public static void printBmpEsc(Bitmap bitmap, PAlign pAlign, int paperWidth, boolean isPrint, PrinterInstance p) {
        printImage(bitmap, pAlign, isPrint, false, p);
    }

    public static void printColorImg2GrayEsc(Bitmap bitmap, PAlign pAlign, int paperWidth, boolean isPrint, PrinterInstance p) {
        printImage(bitmap, pAlign, isPrint, true, p);
    }

    private static void printImage(Bitmap bitmap, PAlign pAlign, boolean isPrint, boolean dither, PrinterInstance p) {
        // The PAlign ordinal is sent as the ESC a value, so its constants must stay in the order 0
        // left, 1 centre, 2 right.
        byte[] b = byteMerger(cmd(0x1B, 0x61, pAlign.ordinal()), rasterCmd(bitmap, dither));
        // Alignment goes back to left either way. Only isPrint adds a line feed.
        p.sendBytesData(byteMerger(b, isPrint ? cmd(0x0A, 0x1B, 0x61, 0) : cmd(0x1B, 0x61, 0)));
    }

    /**
     * A bar lineWidth dots wide at the left of a lineLength-dot row, lineHight rows long.
     */
    public static void drawVerticalLineEsc(int lineWidth, int lineHight, int lineLength, PrinterInstance p) {
        // lineLength 20 gives 3 bytes per row. Any lineWidth beyond lineLength is clipped.
        int bw = (lineLength + 7) / 8;
        byte[] r = new byte[bw * lineHight];
        for (int y = 0; y < lineHight; y++) {
            for (int x = 0; x < lineWidth && x < lineLength; x++) {
                r[y * bw + x / 8] |= (byte) (0x80 >> (x & 7));
            }
        }
        p.sendBytesData(byteMerger(cmd(0x1D, 0x76, 0x30, 0, bw, bw >> 8, lineHight, lineHight >> 8), r));
    }

    public static void setTheLowerFigureEsc(int n, Bitmap bitmap, PrinterInstance p) {
        int bw = (bitmap.getWidth() + 7) / 8, h = bitmap.getHeight();
        // Stores the image in the printer as number n, for printTheLowerFigureEsc to print later.
        p.sendBytesData(byteMerger(cmd(0x1C, 0x71, n, bw, bw >> 8, h, h >> 8), raster(bitmap, false)));
    }

    public static void printTheLowerFigureEsc(int n, PrinterInstance p) {
        p.sendBytesData(cmd(0x1C, 0x70, n, 0));
    }

    /*************************************settings***************************************/

    public static void setPrintDesityEsc(int density, PrinterInstance p) {
        setPrintDesityEsc(density, false, p);
    }

    public static void setPrintDesityEsc(int density, boolean cached, PrinterInstance p) {
        setting(SET_DENSITY, density, cached, p);
    }

    public static void setPrintSpeedEsc(int speed, PrinterInstance p) {
        setPrintSpeedEsc(speed, false, p);
    }

    public static void setPrintSpeedEsc(int speed, boolean cached, PrinterInstance p) {
        setting(SET_SPEED, speed, cached, p);
    }

    public static void setPageTypeEsc(int pageType, PrinterInstance p) {
        setPageTypeEsc(pageType, false, p);
    }

    public static void setPageTypeEsc(int pageType, boolean cached, PrinterInstance p) {
        setting(SET_PAGE_TYPE, pageType, cached, p);
    }

    public static void setPrintQulityEsc(int quality, PrinterInstance p) {
        setting(SET_QUALITY, quality, false, p);
    }

    public static void setCutPaperEsc(int mode, PrinterInstance p) {
        setting(SET_CUT, mode, false, p);
    }

    public static void setBlankAreaEsc(int blank, PrinterInstance p) {
        setting(SET_BLANK, blank, false, p);
    }

    /*************************************queries***************************************/

    public static byte[] getPrinterStatusEsc(PrinterInstance p) {
        return query(p, cmd(0x10, 0x04, 1));
    }

    public static byte[] getPrinterErrorStatusEsc(PrinterInstance p) {
        return query(p, cmd(0x10, 0x04, 3));
    }

    public static byte[] getRibbonMessageEsc(PrinterInstance p) {
        return queryH(p, '3', '0');
    }

    public static byte[] getPrinterCacheSizeEsc(PrinterInstance p) {
        return queryH(p, '4', '0');
    }

    public static int getLabelHeightPT210Esc(PrinterInstance p) {
        byte[] r = queryH(p, '5', '0');
        // The height is big-endian here, unlike the 16-bit values sent. A reply under 2 bytes
        // gives 0.
        return r.length >= 2 ? (r[0] & 0xff) << 8 | (r[1] & 0xff) : 0;
    }

    public static byte[] getPrinterTransmissionStatusEsc(int n, PrinterInstance p) {
        return query(p, cmd(0x1D, 0x72, n));
    }

    public static byte[] queryPrinterInformationEsc(int n, PrinterInstance p) {
        return query(p, cmd(0x1D, 0x49, n));
    }

    public static String getQueryVersionEsc(PrinterInstance p) {
        byte[] r = query(p, cmd(0x1D, 0x49, 0x41));
        int end = 0;
        // The reply is '_', then the text, then a NUL. The text ends at the first NUL or at the
        // end of the reply.
        while (end < r.length && r[end] != 0) {
            end++;
        }
        return end > 1 ? new String(r, 1, end - 1, GBK) : "";
    }

    public static boolean isSendData(PrinterInstance p) {
        byte[] r = getPrinterStatusEsc(p);
        // Bit 3 set in the status byte means not ready. No reply gives false.
        return r.length > 0 && (r[0] & 0x08) == 0;
    }

    public static int sendData(String s, PrinterInstance p) {
        return p.sendBytesData(text(s));
    }

    public static int enterUpdateMode(PrinterInstance p) {
        byte[] r = queryH(p, '9', '0');
        // The first reply byte, signed, or -1 when there is no reply.
        return r.length > 0 ? r[0] : -1;
    }

    public static boolean isSupportUpgrade(PrinterInstance p) {
        byte[] r = queryH(p, '9', '1');
        // Only a reply byte of 1 means supported.
        return r.length > 0 && r[0] == 1;
    }

    /*************************************RFID***************************************/

    public static byte[] getEpcSpaceSize(int channel, PrinterInstance p) {
        return queryH(p, '6', channel);
    }

    public static int setReadWriteFrequency(int frequency, int channel, PrinterInstance p) {
        // Channel first, then the frequency in little-endian order.
        byte[] r = queryH(p, '7', channel, frequency, frequency >> 8);
        return r.length > 0 ? r[0] : -1;
    }

    public static boolean goToTheAntenna(PrinterInstance p) {
        byte[] r = queryH(p, '8', '0');
        // A reply of 0 means success. No reply gives false.
        return r.length > 0 && r[0] == 0;
    }

    /**
     * 60DC: the boolean asks for the tag's TID to be read and reported first.
     */
    public static void printLabel60DCEsc(Bitmap bitmap, Bitmap rfidBitmap, int copies, int seq, int page, String epc,
                                         int density, int speed, boolean readTid, int pageType, PrinterInstance p, PrintCallback cb) {
        // The 60DC always uses channel 0.
        printRfidLabel(bitmap, rfidBitmap, seq, epc, density, speed, pageType, readTid, 0, p, cb);
    }

    public static void printLabel68DCEsc2(Bitmap bitmap, Bitmap rfidBitmap, int copies, int seq, int page, String epc,
                                          int density, int speed, int pageType, int readTid, int channel, PrinterInstance p, PrintCallback cb) {
        // Any nonzero readTid asks for the TID.
        printRfidLabel(bitmap, rfidBitmap, seq, epc, density, speed, pageType, readTid != 0, channel, p, cb);
    }

    /**
     * Settings with the first label, then the EPC (hex) is written to the tag; a tag that cannot be
     * written gets the rfidBitmap printed on its label and the write result is reported instead.
     */
    private static void printRfidLabel(Bitmap bitmap, Bitmap rfidBitmap, int seq, String epc, int density, int speed,
                                       int pageType, boolean readTid, int channel, PrinterInstance p, PrintCallback cb) {
        // Settings go only with the first label and are cached, so a value this job already sent
        // is not repeated. Density and speed of 0 or less send nothing.
        if (seq == 1) {
            if (density > 0) setPrintDesityEsc(density, true, p);
            if (speed > 0) setPrintSpeedEsc(speed, true, p);
            setPageTypeEsc(pageType, true, p);
        }
        if (readTid) {
            // Reads the TID with GS ( E 02 00 22 ch. Its frame is reported before the label, with
            // the TID in rfidContent.
            byte[] frame = awaitFrame(p, cmd(0x1D, 0x28, 0x45, 2, 0, 0x22, channel), LABEL_TIMEOUT);
            // null means a stop, so nothing more is sent.
            if (frame == null) return;
            // cb is called here without a null test, so the RFID paths need a callback.
            cb.onPrintPallback(toStatus(frame));
        }
        if (!TextUtils.isEmpty(epc)) {
            // Hex pairs become bytes, and an odd last digit makes a byte alone, so "ABC" gives AB
            // 0C. Text that is not hex throws NumberFormatException.
            byte[] data = new byte[(epc.length() + 1) / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(epc.substring(i * 2, Math.min(i * 2 + 2, epc.length())), 16);
            }
            // pL counts fn and ch as well as the EPC bytes.
            byte[] frame = awaitFrame(p, byteMerger(cmd(0x1D, 0x28, 0x45, data.length + 2, 0, 0x21, channel), data), LABEL_TIMEOUT);
            if (frame == null) return;
            // A failed write still prints: the marking image instead of the label, followed by its
            // end frame.
            if (!isOk(frame)) {
                // Keyed by the bitmap's identity, so the raster is built once per marking bitmap
                // and reused while the map holds it.
                String key = "rfid" + System.identityHashCode(rfidBitmap);
                if (!hashMap.containsKey(key)) {
                    hashMap.put(key, rasterCmd(rfidBitmap, false));
                }
                p.sendBytesData((byte[]) hashMap.get(key));
                if (awaitFrame(p, cmd(0x1D, 0x0C), LABEL_TIMEOUT) != null) {
                    // The write's frame is reported, not the GS FF answer, so the callback sees
                    // why the tag failed.
                    cb.onPrintPallback(toStatus(frame));
                }
                return;
            }
            // Set only after a successful write.
            lastWriteRfidData = epc;
        }
        printLabel(bitmap, p, cb);
    }

    /*************************************labels***************************************/

    public static void printLabelEsc(Bitmap bitmap, int count, int seq, int labelType, PrinterInstance p, PrintCallback cb) {
        printLabel(bitmap, p, cb);
    }

    public static void printLabelNewEsc(Bitmap bitmap, int count, int seq, int labelMode, int labelType, PrinterInstance p, PrintCallback cb) {
        // Label mode and page type go only with the first label, and repeats are skipped through
        // the cache.
        if (seq == 1) {
            setting(SET_LABEL_MODE, labelMode, true, p);
            setPageTypeEsc(labelType, true, p);
        }
        printLabel(bitmap, p, cb);
    }

    public static void printLabelQ1Esc(Bitmap bitmap, int dpi, int density, int paperType, PrinterInstance p, PrintCallback cb) {
        printLabel(bitmap, p, cb);
    }

    public static void printLabelPT210Esc(Bitmap bitmap, int dpi, int density, int paperType, PrinterInstance p, PrintCallback cb) {
        printLabel(bitmap, p, cb);
    }

    public static void calibrateQ1Esc(PrinterInstance p, PrintCallback cb) {
        // Calibration is job 0x11, and its frame is reported.
        byte[] frame = awaitFrame(p, cmd(0x1D, 0x28, 0x45, 1, 0, 0x11), LABEL_TIMEOUT);
        if (frame != null) {
            cb.onPrintPallback(toStatus(frame));
        }
    }

    /**
     * PT-80DC, called as (bitmap, width mm, height mm, density, speed, page type).
     */
    public static void printLabelPT80(Bitmap bitmap, int widthMm, int heightMm, int density, int speed, int pageType, PrinterInstance p) {
        // Sent every time, not cached.
        setting(SET_DENSITY, density, false, p);
        setting(SET_SPEED, speed, false, p);
        setting(SET_PAGE_TYPE, pageType, false, p);
        // GS FF goes along with the raster. No frame is awaited and nothing is reported.
        p.sendBytesData(byteMerger(rasterCmd(bitmap, false), cmd(0x1D, 0x0C)));
    }

    /**
     * TSPL page the size of the image at x, y for a printer of the given dots per inch.
     */
    public static void printBmpPT801Tspl(Bitmap bitmap, int x, int y, int density, int speed, int dpi, PrintCallback cb, PrinterInstance p) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // SIZE is in mm, computed as dots × 254 / (dpi × 10) in int. For example, 400 dots at 203
        // dpi gives 101600 / 2030 = 50 mm, truncated.
        byte[] head = text("SIZE " + (x + w) * 254 / (dpi * 10) + " mm," + (y + h) * 254 / (dpi * 10) + " mm\r\nDENSITY " + density
                + "\r\nSPEED " + speed + "\r\nCLS\r\nBITMAP " + x + "," + y + "," + (w + 7) / 8 + "," + h + ",0,");
        // The raster bytes follow the BITMAP parameters directly, then a line end.
        p.sendBytesData(byteMerger(byteMerger(head, raster(bitmap, false)), text("\r\n")));
        // PRINT 1 is the command the printer answers with a frame.
        byte[] frame = awaitFrame(p, text("PRINT 1\r\n"), LABEL_TIMEOUT);
        if (frame != null && cb != null) {
            cb.onPrintPallback(toStatus(frame));
        }
    }

    /**
     * T32 / T3280: turned 90 degrees and / or mirrored, copies labels, then a cut if asked.
     */
    public static void printLabelT32Esc(Bitmap bitmap, boolean rotate, boolean mirror, boolean cut, int width, int height, int copies, PrinterInstance p) {
        Matrix m = new Matrix();
        // Rotated first, then mirrored. A 90 degree turn swaps width and height.
        if (rotate) m.postRotate(90);
        if (mirror) m.postScale(-1, 1);
        // Built once and sent copies times, so copies of 0 or less sends nothing. No frame is
        // awaited.
        byte[] label = byteMerger(rasterCmd(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false), false), cmd(0x1D, 0x0C));
        for (int i = 0; i < copies; i++) {
            p.sendBytesData(label);
        }
        // One cut after all the copies.
        if (cut) feedToCutterEsc(p);
    }

    public static void printLabelT3280Esc(Bitmap bitmap, boolean rotate, boolean mirror, boolean cut, int width, int height, int copies, PrinterInstance p) {
        printLabelT32Esc(bitmap, rotate, mirror, cut, width, height, copies, p);
    }

    public static void printLabelT600ACEsc(Bitmap bitmap, int density, int speed, int copies, PrinterInstance p) {
        setting(SET_DENSITY, density, false, p);
        setting(SET_SPEED, speed, false, p);
        // Built once and sent copies times, with no frame awaited.
        byte[] label = byteMerger(rasterCmd(bitmap, false), cmd(0x1D, 0x0C));
        for (int i = 0; i < copies; i++) {
            p.sendBytesData(label);
        }
    }

    public static void printLabelT320ProEsc(Bitmap bitmap, int density, int labelHeight, int labelType, PrinterInstance p) {
        setting(SET_DENSITY, density, false, p);
        setting(SET_LABEL_HEIGHT, labelHeight, false, p);
        setting(SET_PAGE_TYPE, labelType, false, p);
        p.sendBytesData(byteMerger(rasterCmd(bitmap, false), cmd(0x1D, 0x0C)));
    }
}
