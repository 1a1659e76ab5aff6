/*
 * Prints checked rows of workbook 1 from ExcelDetailsActivity to the test printer, with native
 * graphics so the labels can be decoded. printUntilPaperOut checks the first and third rows,
 * starts the batch, lets the first label out, then sets paper-out and returns the warning dialog.
 * One test presses Continue on it and expects the rest to print and both rows to move to the
 * printed page. The other presses Cancel and expects the batch to end with only the first row
 * marked. Each test destroys its activity and idles the main looper before tearDown unlinks the
 * printer.
 */
package com.telrovex.powergrid.ui.excel;

import static com.telrovex.powergrid.ui.excel.ExcelDetailsActivityTest.page;
import static com.telrovex.powergrid.ui.excel.ExcelDetailsActivityTest.rows;
import static com.telrovex.powergrid.ui.excel.ExcelDetailsActivityTest.text;
import static com.telrovex.powergrid.ui.excel.Sheets.clickRow;
import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.ui.template.LabelFixture;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog2;
import com.telrovex.sdk.utils.PrintThread;
import com.telrovex.testprinter.TestPrinter;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintCheckedRowsTest {

    private TestPrinter printer;
    /**
     * Kept so each test can destroy the activity that printUntilPaperOut built.
     */
    private ActivityController<ExcelDetailsActivity> controller;
    private ExcelDetailsActivity activity;
    private View unprinted;

    @Before
    public void setUp() throws Exception {
        printer = TestPrinter.install();
        Sheets.login();
        Sheets.currentTemplate(1);
        Sheets.connect(printer);
    }

    @After
    public void tearDown() {
        TestServer.stop();
        Sheets.disconnect(printer);
    }

    /** Prints rows T-001 and T-003 of the first sheet; the paper runs out once the first label is out. */
    private AlertDialog printUntilPaperOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcelDetailsActivity.class)
                .putExtra("excelId", 1).putExtra("excelSheet", 1);
        controller = Robolectric.buildActivity(ExcelDetailsActivity.class, intent).setup();
        activity = controller.get();
        unprinted = page(activity, 0);
        // Three unprinted rows on sheet 1 before any printing.
        waitFor(() -> rows(unprinted).size() == 3);
        // Template 1, made current in setUp, must show as this page's current template.
        assertEquals("当前模板：设备标签 50x30", ((TextView) unprinted.findViewById(R.id.ed_tv_current_label)).getText().toString());
        RecyclerView check = unprinted.findViewById(R.id.rv_check);
        // Positions 0 and 2 hold T-001 and T-003.
        clickRow(check, 0);
        clickRow(check, 2);

        // the first label's result waits on the main looper until waitFor idles it
        unprinted.findViewById(R.id.ed_iv_print).performClick();
        long end = System.currentTimeMillis() + 20000;
        // Busy-waits instead of calling waitFor, because idling the main looper here would deliver
        // the first label's result before paper-out is set; gives up after 20 seconds.
        while (printer.labels().isEmpty() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Set once exactly one label is out, so the paper runs out on the second label.
        printer.setPaperOut(true);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("缺纸", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // Only the first label was printed before the warning.
        assertEquals(1, printer.labels().size());
        // Cleared so Continue can print the remaining label.
        printer.setPaperOut(false);
        return warning;
    }

    @Test
    public void printsEachCheckedRowGoesOnAfterPaperOutAndMovesTheRows() {
        AlertDialog warning = printUntilPaperOut();
        NewProgressDialog2 progress = null;
        // Keeps the last progress dialog found among those shown, the one the batch opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NewProgressDialog2) {
                progress = (NewProgressDialog2) d;
            }
        }
        // Progress reads 1 of 2 when the paper ran out.
        assertEquals("正在打印：1/2", progress.getMessageView().getText().toString());

        // Continue goes on at the label that failed; each row prints and is marked once
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity, R.id.excel_tab_unprinted).equals("未打印(1)"));
        List<String> codes = new ArrayList<>();
        // Decodes each printed label so both the order and the count of printed rows are checked;
        // a reprint would show as a third code.
        for (Bitmap label : printer.labels()) {
            codes.add(LabelFixture.decode(label, 0, 0, label.getWidth(), label.getHeight()));
        }
        assertEquals("[T-001, T-003]", codes.toString());
        assertTrue(!progress.isShowing());
        // Waits until no PrintThread is alive, so the batch is over before the rows are read and
        // before teardown.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof PrintThread));
        assertEquals("T-002", rows(unprinted).get(0).get(0));

        // the printed page shows the two rows once it reloads
        View printed = page(activity, 1);
        try {
            // The printed page does not reload by itself here, so its refresh listener is run
            // directly.
            Sheets.refresh(printed.findViewById(R.id.srl_refresh_layout));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        waitFor(() -> text(activity, R.id.excel_tab_printed).equals("已打印(2)"));
        assertEquals("T-001", rows(printed).get(0).get(0));
        assertEquals("T-003", rows(printed).get(1).get(0));

        // Destroys the screen and runs its pending main-looper work before tearDown unlinks the
        // printer.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelInTheWarningEndsTheBatchWithTheRowPrintedSoFarMarked() {
        // Cancel instead of Continue: no further label is printed.
        printUntilPaperOut().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Only T-001, printed before the paper ran out, leaves the unprinted page, so 3 becomes 2.
        waitFor(() -> text(activity, R.id.excel_tab_unprinted).equals("未打印(2)"));
        // T-002 moves to the top because T-001 has left.
        assertEquals("T-002", rows(unprinted).get(0).get(0));
        assertEquals(1, printer.labels().size());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
