/*
 * Sends individual command groups through a connected PrinterInstance and reads their effect back
 * from the TestPrinter. The groups are a CPCL page and an ESC receipt, settings and status
 * queries, RFID and calibration calls, firmware update mode, label printing for other models, and
 * reassembly of a reply frame split across two reads. The @Before method installs a printer and
 * connects before every test.
 */
package com.telrovex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.testprinter.TestPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterCommandsTest {
    private TestPrinter printer;
    private PrinterInstance p;
    private final List<PrintStatus> results = new CopyOnWriteArrayList<>();

    @Before
    public void connect() {
        printer = TestPrinter.install("PT-68DC");
        p = PrinterInstance.getInstance();
        p.connect(printer.address());
        TestPrinter.waitUntil(p::isConnected, 10000);
    }

    private static boolean black(Bitmap b, int x, int y) {
        return b.getPixel(x, y) == Color.BLACK;
    }

    @Test
    public void cpclPageAndEscReceiptArePrinted() {
        Bitmap mark = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        mark.eraseColor(Color.BLACK);
        // Starts the page 80 dots high; the next line sets the width to 96, which gives the page
        // size asserted below.
        p.startCpcl(0, 80, 1);
        p.setLabelWidthCpcl(96);
        p.pringTextCpcl(8, 8, 0, 0, 4, "PG-0001");
        // A 2-dot box from 0,0 to 94,78 reaches x 95 and y 79, which is why the far corner and the
        // bottom edge at x 40 are black.
        p.rectangularBoxCpcl(0, 0, 94, 78, 2);
        p.pringQrCpcl(40, 10, 2, 4, "M", "QR-DATA");
        // The 16 x 8 mark at 10,40 covers x 10 to 25 and y 40 to 47, so 25,47 is its last black
        // dot and 26,47 is already white.
        p.pringBmpCpcl(10, 40, mark);
        p.printCpcl();
        TestPrinter.waitUntil(() -> printer.labels().size() == 1, 10000);
        Bitmap page = printer.labels().get(0);
        assertEquals(96, page.getWidth());
        assertEquals(80, page.getHeight());
        assertTrue(black(page, 0, 0) && black(page, 95, 79) && black(page, 40, 79));
        assertTrue(black(page, 10, 40) && black(page, 25, 47));
        assertTrue(!black(page, 26, 47) && !black(page, 50, 30));
        assertTrue(printer.texts().contains("PG-0001"));
        assertTrue(printer.codes().contains("QR-DATA"));

        // These ESC commands reach the printer later too, so the test waits until the receipt text
        // and code appear.
        p.initializePrinterEsc();
        p.printCenteredTextEsc("变电站 A-01");
        p.printCodeEsc((byte) 73, 2, 60, 2, "PG0001");
        p.feedToCutterEsc();
        TestPrinter.waitUntil(() -> printer.texts().contains("变电站 A-01") && printer.codes().contains("PG0001"), 10000);
    }

    @Test
    public void settingsQueriesRfidCalibrationAndFirmware() {
        p.setPrintDesityEsc(8);
        // A density of 15 does not replace the 8 sent before it, as the assert below shows.
        p.setPrintDesityEsc(15);
        p.setPrintSpeedEsc(3);
        p.setPageTypeEsc(2);
        p.setPrintQulityEsc(1);
        // Waiting only on the last setting sent relies on the printer applying them in order, so
        // the earlier ones are already in place.
        TestPrinter.waitUntil(() -> Integer.valueOf(1).equals(printer.setting("quality")), 10000);
        assertEquals(Integer.valueOf(8), printer.setting("density"));
        assertEquals(Integer.valueOf(3), printer.setting("speed"));
        assertEquals(Integer.valueOf(2), printer.setting("pageType"));

        assertEquals(0x12, p.getPrinterStatusEsc()[0]);
        printer.setCoverOpen(true);
        // Opening the cover adds bit 0x08 to the first status byte, so 0x12 becomes 0x1A.
        assertEquals(0x12 | 0x08, p.getPrinterStatusEsc()[0]);
        printer.setCoverOpen(false);
        byte[] cache = p.getPrinterCacheSizeEsc();
        // Bytes 4 and 5 hold the cache size, high byte first: 0x01 and 0x90 give 256 + 144 = 400.
        assertEquals(400, (cache[4] & 0xff) << 8 | (cache[5] & 0xff));
        assertEquals("PT68DC.V2.1.CA0320", p.getQueryVersionEsc());
        assertEquals(30, p.getLabelHeightPT210Esc());

        assertArrayEquals(new byte[]{0, 96}, p.getEpcSpaceSize(0));
        // The call returns 0, and the printer stores 915 as its frequency.
        assertEquals(0, p.setReadWriteFrequency(915, 0));
        assertEquals(Integer.valueOf(915), printer.setting("frequency"));
        assertTrue(p.goToTheAntenna());

        // Calibration runs once on the printer and reports through the callback with printType 0.
        p.calibrateQ1Esc(results::add);
        assertEquals(1, printer.calibrations());
        assertEquals(0, results.get(0).printType);

        assertTrue(p.isSupportUpgrade());
        // enterUpdateMode returns 0 and leaves the printer in update mode.
        assertEquals(0, p.enterUpdateMode());
        assertTrue(printer.updateMode());
    }

    @Test
    public void otherModelsPrintTheirLabels() {
        Bitmap bmp = PrintLabelTest.label(8);
        // The speed argument of 4 is what the printer stores after the TSPL print.
        p.printLabelPT801Tspl(bmp, 0, 0, 8, 4, 203, results::add);
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).printType);
        PrintLabelTest.assertPrinted(bmp, printer.labels().get(0));
        assertEquals(Integer.valueOf(4), printer.setting("speed"));

        p.printLabelQ1Esc(bmp, 8, 0, 6, 2, 1, 0, 0, results::add);
        assertEquals(2, results.size());
        PrintLabelTest.assertPrinted(bmp, printer.labels().get(1));

        // T32 turned a quarter: the 64 x 40 label comes out 40 x 64.
        p.printLabelT32Esc(bmp, true, false, true, 0, 0, 1);
        TestPrinter.waitUntil(() -> printer.labels().size() == 3, 10000);
        assertEquals(64, printer.labels().get(2).getHeight());
    }

    @Test
    public void replyFrameOf128BytesArrivingInTwoPiecesIsKeptWhole() {
        byte[] frame = new byte[5 + 128];
        frame[0] = 0x1d;
        frame[1] = 0x28;
        frame[2] = 0x4c;
        frame[3] = (byte) 0x80;
        // Clearing first keeps earlier replies out of the buffer.
        p.clearReturnData6068();
        p.analysisPrintDataWithData(Arrays.copyOfRange(frame, 0, 60));
        p.analysisPrintDataWithData(Arrays.copyOfRange(frame, 60, frame.length));
        assertArrayEquals(frame, p.getReturnData6068());
    }
}
