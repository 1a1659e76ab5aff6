/*
 * Drives the template screens from start to end against a test server and a test printer. setUp
 * installs a fresh printer, logs in and clears the static connection flag and current template
 * name, and tearDown stops the server and disconnects the printer. templates opens the template
 * list in a given action mode and returns once its two rows are bound, while collect gathers views
 * of one class from a dialog's view tree. The one test locks a template as current, opens another
 * in details, edits a text field and the date, prints, recovers from running out of paper, and
 * finally reaches the connection screen.
 */
package com.telrovex.powergrid.ui.template;

import static com.telrovex.powergrid.ui.excel.Sheets.clickRow;
import static com.telrovex.powergrid.ui.excel.Sheets.row;
import static com.telrovex.powergrid.ui.login.Screens.click;
import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static com.telrovex.powergrid.ui.login.Screens.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.print.ConnectionActivity;
import com.telrovex.powergrid.ui.excel.Sheets;
import com.telrovex.powergrid.ui.home.TemplateActivity;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog2;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.testprinter.TestPrinter;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesTest {

    /**
     * Installed again before each test; setUp connects nothing, and tearDown disconnects it
     * through Sheets.
     */
    private TestPrinter printer;

    @Before
    public void setUp() throws Exception {
        printer = TestPrinter.install();
        Sheets.login();
        // AppConst holds static fields, so they are reset here and each test starts with no
        // printer connected and no current template chosen.
        AppConst.connect = false;
        AppConst.templateName = null;
    }

    @After
    public void tearDown() {
        TestServer.stop();
        Sheets.disconnect(printer);
    }

    /**
     * The "action" extra picks the mode: the test uses 1 to choose the current template and 0 to
     * open a template for editing. The method returns only after the list shows two rows, so
     * callers can index rows at once.
     */
    private static TemplateActivity templates(int action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class).putExtra("action", action);
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.template_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return activity;
    }

    /**
     * Depth-first and pre-order, the root included, so out keeps tree order; the test depends on
     * that order when it sets wheels by index and clicks the second button.
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void locksOneAsCurrentAndPrintsAnEditedOne() throws Exception {
        // action 1: a template of the second type becomes the current one
        TemplateActivity choose = templates(1);
        RecyclerView types = choose.findViewById(R.id.template_type_rv);
        RecyclerView list = choose.findViewById(R.id.template_rv);
        // Before a type is chosen the list shows the templates of every type, and row 0 is the
        // first of them.
        assertEquals("设备标签 50x30", ((TextView) row(list, 0).findViewById(R.id.template_item_name)).getText().toString());
        // Choosing the second type filters the list down to a single template, as the next wait
        // shows.
        clickRow(types, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        clickRow(list, 0);
        // Choosing a row in action mode 1 finishes the screen instead of opening another one.
        waitFor(choose::isFinishing);
        assertEquals("电缆牌 70x50", AppConst.templateName);
        assertTrue(AppConst.templateData.contains("\"templateInfoId\":\"2001\""));
        // toBlocking().first() waits for the server's reply, so the lock is checked on the server
        // side as well as in AppConst.
        assertEquals("电缆牌 70x50", ((Map<?, ?>) ServiceFactory.pgApi().SelectLockTemplate().toBlocking().first().getData())
                .get("templateInfoName"));

        // action 0: a template opens in details, a field and the date are edited, it prints
        TemplateActivity open = templates(0);
        Sheets.connect(printer);
        // Printing later needs AppConst.connect to be true, so the test waits until the connection
        // has been reported.
        waitFor(() -> AppConst.connect);
        clickRow(open.findViewById(R.id.template_rv), 0);
        // waitForStarted returns the intent the list screen started, which is then used to build
        // the details screen.
        Intent details = waitForStarted(open);
        assertEquals(TemplateDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(TemplateDetailsActivity.templateData.contains("\"templateInfoId\":\"1001\""));
        // the date row (4) and the QR code row (3) change places: the QR row is bound last
        JsonObject data = new JsonParser().parse(TemplateDetailsActivity.templateData).getAsJsonObject();
        JsonArray content = new JsonParser().parse(data.get("content").getAsString()).getAsJsonArray();
        // set returns the element it replaces, so this one line swaps entries 3 and 4: set(4, old
        // 3) yields old 4, which set(3, …) then stores at 3.
        content.set(3, content.set(4, content.get(3)));
        data.addProperty("content", content.toString());
        // The details screen reads this static field when it is set up, so the swapped data must
        // be written before buildActivity.
        TemplateDetailsActivity.templateData = data.toString();
        TemplateDetailsActivity screen = Robolectric.buildActivity(TemplateDetailsActivity.class, details).setup().get();
        RecyclerView fields = screen.findViewById(R.id.label_edit_rv);
        // Five editable fields and a drawn preview show the template has fully loaded.
        waitFor(() -> fields.getAdapter().getItemCount() == 5 && ((ImageView) screen.findViewById(R.id.iv_preview_image)).getDrawable() != null);

        ((EditText) row(fields, 4).findViewById(R.id.label_edit_rv_item_et)).setText("Q-42");
        // Clicking the date row opens a picker dialog with number wheels.
        row(fields, 3).findViewById(R.id.label_edit_rv_item_ett).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<View> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // Six wheels taken in tree order for year, month, day, hour, minute and second, as the
        // expected "2030-05-06 07:08:09" shows.
        int[] when = {2030, 5, 6, 7, 8, 9};
        for (int i = 0; i < 6; i++) {
            ((NumberPicker) wheels.get(i)).setValue(when[i]);
        }
        List<View> buttons = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), Button.class, buttons);
        // Button index 1 is the second button in tree order; the assertions that follow show it
        // confirms the picked time.
        buttons.get(1).performClick();
        assertEquals("2030-05-06 07:08:09",
                ((TextView) row(fields, 3).findViewById(R.id.label_edit_rv_item_ett)).getText().toString());
        BaseElement date = null;
        // Type 9 marks the date element; if more than one were present, the last would be kept.
        for (BaseElement el : DrawArea.dragView.lb.Elements) {
            if (el.type == 9) {
                date = el;
            }
        }
        assertNotNull(date);
        assertEquals("2030-05-06 07:08:09", date.datedeviation);

        click(screen, R.id.search_iv);
        waitFor(() -> printer.labels().size() == 1);
        Bitmap label = printer.labels().get(0);
        // The whole bitmap is searched, so the QR code is found wherever it sits on the label.
        assertEquals("Q-42", LabelFixture.decode(label, 0, 0, label.getWidth(), label.getHeight()));

        // the paper runs out as the label prints, and again on the first continue; the second
        // continue prints the label on the screen, once, and counts it as 1/1
        printer.setPaperOut(true);
        click(screen, R.id.search_iv);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("缺纸", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a dialog other than the first warning, the one raised when continuing fails a
        // second time.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != warning && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        printer.setPaperOut(false);
        Thread.sleep(1100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> printer.labels().size() == 2);
        // The print has ended once no progress dialog is showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof NewProgressDialog2 && d.isShowing()));
        assertEquals(2, printer.labels().size());
        label = printer.labels().get(1);
        assertEquals("Q-42", LabelFixture.decode(label, 0, 0, label.getWidth(), label.getHeight()));
        // reduce((a, b) -> b) keeps the last progress dialog shown, the one belonging to this
        // print.
        NewProgressDialog2 progress = (NewProgressDialog2) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof NewProgressDialog2).reduce((a, b) -> b).get();
        assertEquals("正在打印：1/1", progress.getMessageView().getText().toString());

        // a stored printer name shorter than five letters, with no printer connected, opens the
        // connection screen
        SharePreUtil.setBluetoothName("PT-6");
        AppConst.connect = false;
        click(screen, R.id.search_iv);
        assertEquals(ConnectionActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
    }
}
