/*
 * Opens ExcelDetailsActivity for a workbook held by the test server and checks its two pager
 * pages, one for unprinted rows and one for printed rows, each tab title carrying a row count.
 * PrintCheckedRowsTest reuses the static helpers. open builds the screen for an excel id on sheet
 * 1, page waits until a tab's fragment has a view, and rows reads a page's row data from its
 * adapter. Every test logs in on a freshly started server and stops it afterwards.
 */
package com.telrovex.powergrid.ui.excel;

import static com.telrovex.powergrid.ui.excel.Sheets.clickRow;
import static com.telrovex.powergrid.ui.excel.Sheets.row;
import static com.telrovex.powergrid.ui.login.Screens.click;
import static com.telrovex.powergrid.ui.login.Screens.type;
import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.adapter.PrintCheckAdapter;
import com.telrovex.powergrid.adapter.PrintFragmentAdapter;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExcelDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        Sheets.login();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Always asks for sheet 1; the second test relies on this to check that a sheet index left
     * from another workbook is not applied.
     */
    static ExcelDetailsActivity open(int excelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcelDetailsActivity.class)
                .putExtra("excelId", excelId).putExtra("excelSheet", 1);
        return Robolectric.buildActivity(ExcelDetailsActivity.class, intent).setup().get();
    }

    /** The page of the given action (0 not printed, 1 printed). */
    static View page(ExcelDetailsActivity activity, int action) {
        ViewPager pager = activity.findViewById(R.id.excel_view_pager);
        // Fragment views appear after the activity setup, so the page is polled until its view
        // exists.
        waitFor(() -> ((PrintFragmentAdapter) pager.getAdapter()).getItem(action).getView() != null);
        return ((PrintFragmentAdapter) pager.getAdapter()).getItem(action).getView();
    }

    static String text(ExcelDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<List<String>> rows(View page) {
        // Each row is a list of cell strings in column order, in the same shape as the title row.
        return ((BaseQuickAdapter<List<String>, ?>) ((RecyclerView) page.findViewById(R.id.rv_items)).getAdapter()).getData();
    }

    @Test
    public void showsBothTabsChecksSearchesAndSwitchesSheets() {
        ExcelDetailsActivity activity = open(1);
        View unprinted = page(activity, 0);
        // Workbook 1's first sheet starts with three rows, none of them printed.
        waitFor(() -> text(activity, R.id.excel_tab_unprinted).equals("未打印(3)")
                && text(activity, R.id.excel_tab_printed).equals("已打印(0)"));

        RecyclerView titles = unprinted.findViewById(R.id.rv_titles);
        assertEquals(Arrays.asList("编号", "设备名称", "安装位置"), ((BaseQuickAdapter<?, ?>) titles.getAdapter()).getData().get(0));
        assertEquals(Arrays.asList("T-002", "2号变压器", "B区"), rows(unprinted).get(1));
        // Each data row holds a nested list of cells that binds after the outer row, so its child
        // count is polled.
        RecyclerView cells = row(unprinted.findViewById(R.id.rv_items), 0).findViewById(R.id.rv_datas);
        waitFor(() -> cells.getChildCount() == 3);
        assertEquals("T-001", ((TextView) cells.getChildAt(0).findViewById(R.id.rv_datas_tv_data)).getText().toString());
        // a data row is as high as its check box row, so the box stays beside its row
        assertEquals(row(unprinted.findViewById(R.id.rv_check), 0).getHeight(), row(unprinted.findViewById(R.id.rv_items), 0).getHeight());
        // rows bound again, as scrolling does, keep each cell under its title
        for (int i = 0; i < 3; i++) {
            ((RecyclerView) unprinted.findViewById(R.id.rv_items)).getAdapter().notifyDataSetChanged();
            // Fetching the row waits for the rebinding to lay out before the next round.
            row(unprinted.findViewById(R.id.rv_items), 0);
        }
        RecyclerView titleCells = row(titles, 0).findViewById(R.id.rv_datas);
        RecyclerView rowCells = row(unprinted.findViewById(R.id.rv_items), 0).findViewById(R.id.rv_datas);
        // Compares only after the nested cell list has finished layout; before that, the left
        // edges could still be stale.
        waitFor(() -> titleCells.getChildCount() == 3 && rowCells.getChildCount() == 3 && !rowCells.isLayoutRequested());
        for (int i = 0; i < 3; i++) {
            // Equal left edges for each of the three columns keep cell i under title i.
            assertEquals(titleCells.getChildAt(i).getLeft(), rowCells.getChildAt(i).getLeft());
        }

        // check one row, then all, then none
        RecyclerView check = unprinted.findViewById(R.id.rv_check);
        PrintCheckAdapter checks = (PrintCheckAdapter) check.getAdapter();
        // clickRow idles the main looper after the click, so the next debounced click is not
        // dropped.
        clickRow(check, 1);
        assertTrue(checks.getData().get(1).getChecked());
        assertFalse(checks.getData().get(0).getChecked());
        assertTrue(((CheckBox) row(check, 1).findViewById(R.id.print_check_box)).isChecked());
        // With one row checked, check-all checks all three; the second press unchecks them all,
        // including the row checked by hand.
        unprinted.findViewById(R.id.print_check_all).performClick();
        for (int i = 0; i < 3; i++) {
            assertTrue(checks.getData().get(i).getChecked());
        }
        unprinted.findViewById(R.id.print_check_all).performClick();
        assertFalse(checks.getData().get(1).getChecked());

        // search: the matches in the typed order, on both pages, each page with its own rows only
        Map<String, Object> status = new HashMap<>();
        // Marks T-002 (row index 1) printed on the server directly, so the search should find it
        // on the printed page.
        status.put("id", Arrays.asList((int) checks.getData().get(1).getId()));
        status.put("isPrint", 1);
        status.put("templateId", 1);
        ServiceFactory.pgApi().SetPrintStatus(status).toBlocking().first();
        // Codes are comma-separated and typed in an order different from the sheet: T-003 first,
        // T-001 last.
        type(activity, R.id.excel_search_et, "T-003,T-002,T-001");
        click(activity, R.id.excel_search_tv);
        // Of the three matches, T-002 is now printed, so the unprinted page keeps two and the
        // printed page gets one.
        waitFor(() -> text(activity, R.id.excel_tab_unprinted).equals("未打印(2)") && rows(unprinted).size() == 2
                && text(activity, R.id.excel_tab_printed).equals("已打印(1)"));
        // Results follow the typed order, not the sheet order: T-003 comes before T-001.
        assertEquals("T-003", rows(unprinted).get(0).get(0));
        assertEquals("T-001", rows(unprinted).get(1).get(0));
        assertEquals("T-002", rows(page(activity, 1)).get(0).get(0));

        // the sheet chooser lists the sheets; picking the second loads its rows and titles
        unprinted.findViewById(R.id.print_down_check).performClick();
        // The chooser opens as a popup window, found through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView sheets = popup.getContentView().findViewById(R.id.pop_rv);
        // Workbook 1 has exactly two sheets.
        waitFor(() -> sheets.getAdapter().getItemCount() == 2);
        assertEquals("Sheet2", ((TextView) row(sheets, 1).findViewById(R.id.pop_rv_item_tv)).getText().toString());
        clickRow(sheets, 1);
        assertFalse(popup.isShowing());
        // The unprinted count already read 2 after the search, so the wait also needs L-101 as the
        // first row to be sure Sheet2 has loaded.
        waitFor(() -> text(activity, R.id.excel_tab_unprinted).equals("未打印(2)")
                && "L-101".equals(rows(unprinted).get(0).get(0)));
        assertEquals(Arrays.asList("编号", "线路名称"), ((BaseQuickAdapter<?, ?>) titles.getAdapter()).getData().get(0));

        click(activity, R.id.excel_tab_printed);
        // Clicking the printed tab moves the pager to page 1 and marks that tab selected.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.excel_view_pager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.excel_tab_printed).isSelected());
    }

    @Test
    public void anotherExcelStartsAtItsFirstSheet() {
        // A sheet index left over from an earlier workbook; opening workbook 2 must not apply it.
        AppConst.tempExcelSheet = 2; // the sheet picked in the Excel shown before
        View unprinted = page(open(2), 0);
        waitFor(() -> rows(unprinted).size() == 1);
        // Workbook 2's first sheet has one row of four cells.
        assertEquals(Arrays.asList("C-01", "YJV22-3x240", "1号站", "2号站"), rows(unprinted).get(0));
    }
}
