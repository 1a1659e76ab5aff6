/*
 * Drives PrinterInstance against a TestPrinter and checks what reaches the printer: the rendered
 * dots, the density, speed and page type settings, RFID EPC writes and the PrintStatus callbacks.
 * Each test installs a printer under a model name, connects the shared singleton and waits for the
 * link. label() builds a small known bitmap, and assertPrinted compares it dot by dot with what
 * the printer recorded. Results collect in a CopyOnWriteArrayList because callbacks may arrive on
 * other threads.
 */
package com.telrovex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.testprinter.TestPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintLabelTest {
    private TestPrinter printer;
    private PrinterInstance p;
    private final List<PrintStatus> results = new CopyOnWriteArrayList<>();

    /**
     * Installs a test printer, connects to its address and waits up to 10000 ms for the connection
     * to come up.
     */
    private void connect(String name) {
        printer = TestPrinter.install(name);
        p = PrinterInstance.getInstance();
        p.connect(printer.address());
        TestPrinter.waitUntil(p::isConnected, 10000);
    }

    /** 64 x 40 white label with a black block and a black right edge. */
    static Bitmap label(int blockX) {
        Bitmap b = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        for (int y = 0; y < 40; y++) {
            // Column 63 is black on every row, so a printer that trims or shifts the right edge
            // fails the comparison.
            b.setPixel(63, y, Color.BLACK);
            // The block is 16 dots wide starting at blockX and 8 rows high, covering rows 4 to 11.
            for (int x = blockX; x < blockX + 16 && y >= 4 && y < 12; x++) b.setPixel(x, y, Color.BLACK);
        }
        return b;
    }

    /**
     * Only black versus not-black is compared. The printed image may be wider than the expected
     * one, but any dot beyond the expected width must not be black.
     */
    static void assertPrinted(Bitmap expected, Bitmap printed) {
        assertEquals(expected.getHeight(), printed.getHeight());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < printed.getWidth(); x++) {
                boolean black = x < expected.getWidth() && expected.getPixel(x, y) == Color.BLACK;
                assertEquals("dot " + x + "," + y, black, printed.getPixel(x, y) == Color.BLACK);
            }
        }
    }

    @Test
    public void escLabelIsPrintedAsDrawnWithItsSettingsAndReportedOnce() {
        connect("PT-66DC");
        Bitmap bmp = label(8);
        // As PrintHelper.sendPrintData calls it for a PT-66DC: batch of 3, first label.
        p.printLabelNewEsc(bmp, 3, 1, 6, 2, 1, 1, results::add);

        // The callback has already run once by the time the call returns.
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).printType);
        assertFalse(results.get(0).isPaper);
        assertEquals(1, results.get(0).currentPrintingNumber);
        assertPrinted(bmp, printer.labels().get(0));
        // The density, speed and page type passed in (6, 2 and 1) are the values the printer
        // stored.
        assertEquals(Integer.valueOf(6), printer.setting("density"));
        assertEquals(Integer.valueOf(2), printer.setting("speed"));
        assertEquals(Integer.valueOf(1), printer.setting("pageType"));
        // The printer reports version CA0320 and a 400-row cache, so the newer path sets the label mode.
        assertEquals(Integer.valueOf(1), printer.setting("labelMode"));
    }

    @Test
    public void paperOutIsReportedWithoutALabelAndAStopDropsTheNextOne() {
        connect("PT-66DC");
        printer.setPaperOut(true);
        // With no paper, the call reports once with isPaper set and prints nothing.
        p.printLabelEsc(label(8), 1, 1, 6, 2, 1, results::add);
        assertEquals(1, results.size());
        assertTrue(results.get(0).isPaper);
        assertEquals(0, results.get(0).printType);
        assertTrue(printer.labels().isEmpty());

        printer.setPaperOut(false);
        // After stopPrinting, the next label is dropped without a callback and without any dots.
        p.stopPrinting();
        p.printLabelEsc(label(8), 1, 1, 6, 2, 1, results::add);
        assertEquals(1, results.size());
        assertTrue(printer.labels().isEmpty());

        // clearStopPrinting lets printing resume; the label with its block at x 30 is the
        // printer's first, because the earlier two never got through.
        p.clearStopPrinting();
        p.printLabelEsc(label(30), 1, 1, 6, 2, 1, results::add);
        assertEquals(2, results.size());
        assertFalse(results.get(1).isPaper);
        assertPrinted(label(30), printer.labels().get(0));
    }

    @Test
    public void rfidLabelsWriteTheirEpcAndAnUnwritableTagGetsTheErrorImage() {
        connect("PT-68DC");
        Bitmap error = label(40);
        // The printer records the EPC written to the tag.
        p.printLabel68DCEsc(label(8), error, 2, 1, 0, "E2003412", 6, 2, 1, false, results::add);
        assertEquals(Collections.singletonList("E2003412"), printer.epcs());
        assertEquals(0, results.get(0).printType);
        assertFalse(results.get(0).isWriteFailure);
        assertPrinted(label(8), printer.labels().get(0));

        printer.setRfidWriteFails(true);
        // When the tag write fails, the error bitmap is printed in place of the label and the
        // status flags the failure.
        p.printLabel68DCEsc(label(8), error, 2, 2, 0, "E2003413", 6, 2, 1, false, results::add);
        assertEquals(2, results.size());
        assertTrue(results.get(1).isWriteFailure);
        assertPrinted(error, printer.labels().get(1));

        // PT-60DC asked for the tag's TID: the read is reported first, then the printed label.
        printer.setRfidWriteFails(false);
        // Here the EPC is empty and the boolean before the callback is true; this call yields two
        // results and a third printed label.
        p.printLabel60DCEsc(label(8), error, 2, 1, 0, "", 6, 2, 1, true, results::add);
        assertEquals(4, results.size());
        assertTrue(results.get(2).isGetLabelData);
        assertTrue(results.get(2).rfidContent.startsWith("E28011"));
        assertFalse(results.get(3).isGetLabelData);
        assertEquals(3, printer.labels().size());
    }

    @Test
    public void pt80AndOp380CpclLabelsReachThePrinter() {
        connect("PT-66DC");
        Bitmap bmp = label(8);
        // This call takes no callback, so the test waits on the printer's label count instead.
        p.printLabelPT80(bmp, 8, 5, 6, 2, 2);
        TestPrinter.waitUntil(() -> printer.labels().size() == 1, 10000);
        assertPrinted(bmp, printer.labels().get(0));
        assertEquals(Integer.valueOf(2), printer.setting("pageType"));

        // The second label lands at index 1, after the first.
        p.printLabelOP380Cpcl(label(30), 1, 1);
        TestPrinter.waitUntil(() -> printer.labels().size() == 2, 10000);
        assertPrinted(label(30), printer.labels().get(1));
    }
}
