package com.telrovex.powergrid.ui.template;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.interfaces.AssetsPrintCallback;
import com.telrovex.powergrid.print.core.PrintHelper;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.TimeElement;
import com.telrovex.powergrid.ui.view.stv.tool.Global;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.testprinter.TestPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 5: a label printed through PrintHelper reaches the stand-in printer and reports back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelPrintHelperTest {

    @Test
    public void labelReachesPrinterTurnedAndMirroredOnce() throws Exception {
        TestPrinter printer = TestPrinter.install("PT-66DC");
        PrinterInstance.getInstance().connect(printer.address());
        TestPrinter.waitUntil(PrinterInstance.getInstance()::isConnected, 3000);
        // The stored printer name is the one connected, so printing goes ahead without the
        // connection screen.
        SharePreUtil.setBluetoothName(printer.name());
        AppConst.totalPrintCount = 1;

        TemplateDetailsActivity activity = Robolectric.buildActivity(TemplateDetailsActivity.class).get();
        new LabelUtils(activity, new Handler(Looper.getMainLooper()), true);
        // template(1) sets PrintDirect 1, a quarter turn.
        LabelUtils.newLabel(true, LabelFixture.template(1), null);
        Label label = DrawArea.dragView.lb;
        // waitUntil reads this list while the callback adds to it.
        final List<PrintStatus> statuses = new CopyOnWriteArrayList<>();
        AssetsPrintCallback callback = new AssetsPrintCallback() {
            @Override
            public void onPrintPallback(PrintStatus printStatus) {
                statuses.add(printStatus);
            }

            @Override
            public void printComplete(boolean flag) {
            }
        };
        PrintHelper helper = new PrintHelper(activity);

        // A quarter turn (PrintDirect 1) and nothing more: 60 x 40 mm arrives as 320 x 480 dots.
        helper.printExcute(label, true, callback);
        TestPrinter.waitUntil(() -> statuses.size() == 1, 5000);
        assertEquals(0, statuses.get(0).printType);
        assertFalse(statuses.get(0).isPaper);
        Bitmap printed = printer.labels().get(0);
        // At 8 dots per mm, 60 x 40 mm is 480 x 320 dots, turned to 320 wide and 480 high.
        assertEquals(320, printed.getWidth());
        assertEquals(480, printed.getHeight());
        assertEquals(LabelFixture.CODE2D, LabelFixture.decode(printed, 170, 270, 150, 160));
        // A PT-66DC moves a quarter-turned label 1.5 mm up: the ink that starts 2 mm in starts at dot 4.
        int[] row = new int[320];
        int top = -1;
        // Scans from row 0 until some pixel has red at or below 127. top ends as the first row
        // with ink.
        do {
            printed.getPixels(row, 0, 320, 0, ++top, 320, 1);
        } while (IntStream.of(row).allMatch(p -> Color.red(p) > 127));
        // (2 mm − 1.5 mm) × 8 dots = 4.
        assertEquals(4, top);

        // A short date at 80 pt, the last size of the font table, fits the label and keeps its size.
        TimeElement date = (TimeElement) label.Elements.get(8);
        int last = Global.fontSize.length - 1;
        // The available length in dots is the label size × 8 × scale. Getting the last index back
        // means the font was not reduced.
        assertEquals(last, date.getFontIndexH("5", label.Width * 8 * label.scale, date.height, last));
        assertEquals(last, date.getFontIndexV("5", label.Height * 8 * label.scale, date.width, last));

        // A mirrored label is its half joined once with the turned copy: still 60 x 40 mm.
        label.printInfo.PrintDirect = 0;
        label.mirrorLabelType = 1;
        helper.printExcute(label, true, callback);
        TestPrinter.waitUntil(() -> statuses.size() == 2, 5000);
        assertEquals(480, printer.labels().get(1).getWidth());
        assertEquals(320, printer.labels().get(1).getHeight());
    }
}
