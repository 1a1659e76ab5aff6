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

    @Test
    public void printsEachCheckedRowGoesOnAfterPaperOutAndMovesTheRows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcelDetailsActivity.class)
                .putExtra("excelId", 1).putExtra("excelSheet", 1);
        ActivityController<ExcelDetailsActivity> controller = Robolectric.buildActivity(ExcelDetailsActivity.class, intent).setup();
        ExcelDetailsActivity activity = controller.get();
        View unprinted = page(activity, 0);
        waitFor(() -> rows(unprinted).size() == 3);
        assertEquals("当前模板：设备标签 50x30", ((TextView) unprinted.findViewById(R.id.ed_tv_current_label)).getText().toString());
        RecyclerView check = unprinted.findViewById(R.id.rv_check);
        clickRow(check, 0);
        clickRow(check, 2);

        printer.setPaperOut(true);
        unprinted.findViewById(R.id.ed_iv_print).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("缺纸", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, printer.labels().size());

        printer.setPaperOut(false);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity, R.id.excel_tab_unprinted).equals("未打印(1)"));
        assertEquals(2, printer.labels().size());
        List<String> codes = new ArrayList<>();
        for (Bitmap label : printer.labels()) {
            codes.add(LabelFixture.decode(label, 0, 0, label.getWidth(), label.getHeight()));
        }
        assertEquals("[T-001, T-003]", codes.toString());
        assertEquals("T-002", rows(unprinted).get(0).get(0));
        NewProgressDialog2 progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NewProgressDialog2) {
                progress = (NewProgressDialog2) d;
            }
        }
        assertEquals("正在打印：1/2", progress.getMessageView().getText().toString());
        assertTrue(!progress.isShowing());

        // the printed page shows the two rows once it reloads
        View printed = page(activity, 1);
        try {
            Sheets.refresh(printed.findViewById(R.id.srl_refresh_layout));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        waitFor(() -> text(activity, R.id.excel_tab_printed).equals("已打印(2)"));
        assertEquals("T-001", rows(printed).get(0).get(0));
        assertEquals("T-003", rows(printed).get(1).get(0));

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
