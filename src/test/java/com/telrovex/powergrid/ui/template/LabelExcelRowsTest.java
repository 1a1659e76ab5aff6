/*
 * Checks how LabelUtils.GetLabels turns checked spreadsheet rows into labels. A live label is
 * first built from LabelFixture's template into DrawArea.dragView. Three adapters then supply each
 * row's check state and id, the column titles, and the row values. GetLabels fills
 * LabelUtils.lbList with one label per checked row. Each label copies the live one and takes its
 * column's cell for every element whose marks name a column. The second test sets cable, RFID,
 * scaling and Excel-source fields on the live label and expects a row label to carry them over,
 * along with the row id.
 */
package com.telrovex.powergrid.ui.template;

import android.os.Handler;
import android.os.Looper;

import com.telrovex.powergrid.adapter.PrintCheckAdapter;
import com.telrovex.powergrid.adapter.PrintItemsAdapter;
import com.telrovex.powergrid.adapter.PrintTitlesAdapter;
import com.telrovex.powergrid.bean.ExcelDetailsBean;
import com.telrovex.powergrid.ui.excel.ExcelDetailsActivity;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.TableElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: one label per checked Excel row, each bound element taking its column's cell. */
@RunWith(RobolectricTestRunner.class)
public class LabelExcelRowsTest {

    @Test
    public void checkedRowsFillBoundElements() throws Exception {
        ExcelDetailsActivity activity = Robolectric.buildActivity(ExcelDetailsActivity.class).get();
        new LabelUtils(activity, new Handler(Looper.getMainLooper()), false);
        LabelUtils.newLabel(true, LabelFixture.template(0), null);

        PrintCheckAdapter checks = new PrintCheckAdapter(activity);
        PrintTitlesAdapter titles = new PrintTitlesAdapter(activity);
        PrintItemsAdapter items = new PrintItemsAdapter(activity);
        // Column titles are matched with spaces ignored.
        titles.addData(Arrays.asList("Asset", "Na me", "Date", "Code"));
        // The middle row is left unchecked below, so only the first and third rows should yield
        // labels.
        String[][] rows = {{"AS-1", "Feeder 1", "2024/05/06", "Q1"}, {"AS-2", "Feeder 2", "2024/05/07", "Q2"},
                {"AS-3", "Feeder 3", "2024/05/08", "Q3"}};
        for (int i = 0; i < rows.length; i++) {
            ExcelDetailsBean.ListBean.ExcelInfoListBean row = new ExcelDetailsBean.ListBean.ExcelInfoListBean();
            row.setId(100 + i);
            // Ids are 100, 101 and 102, and i != 1 unchecks the one with id 101.
            row.setChecked(i != 1);
            checks.addData(row);
            items.addData(Arrays.asList(rows[i]));
        }

        LabelUtils.GetLabels(checks, titles, items, activity);

        // Label n comes from rows[n * 2]: label 0 from id 100 and label 1 from id 102.
        assertEquals(2, LabelUtils.lbList.size());
        Label live = DrawArea.dragView.lb;
        for (int n = 0; n < 2; n++) {
            Label lb = LabelUtils.lbList.get(n);
            String[] row = rows[n * 2];
            assertEquals(100 + n * 2, lb.rowId);
            // Element indexes follow LabelFixture.content. Index 0 is the text marked Name,
            // matched to "Na me". Index 1 is the 2D code marked Code, index 2 the 1D code marked
            // Asset, and index 8 the date marked Date, whose cell goes to datedeviation rather
            // than _content.
            assertEquals(row[1], lb.Elements.get(0)._content);
            assertEquals(row[3], lb.Elements.get(1)._content);
            assertEquals(row[0], lb.Elements.get(2)._content);
            assertEquals(row[2], lb.Elements.get(8).datedeviation);
            // Unbound elements are copied as they are, lines keeping their thickness.
            assertEquals("A1", ((TableElement) lb.Elements.get(3)).contentmap.get("1,1"));
            // Element 4 is the line from the fixture, and its 0.5 mm height must match the live
            // label's.
            assertEquals(live.Elements.get(4).height, lb.Elements.get(4).height, 0.01f);
            // The image keeps its threshold and the table cells their own fonts.
            assertEquals(60, lb.Elements.get(6).grayYZ);
            assertEquals("kaiti", ((TableElement) lb.Elements.get(3)).textFontName.get("1,1"));
            assertTrue(((TableElement) lb.Elements.get(3)).textFont.containsKey("1,1"));
        }
    }

    @Test
    public void rowLabelsKeepCableRfidAndExcelSettings() throws Exception {
        ExcelDetailsActivity activity = Robolectric.buildActivity(ExcelDetailsActivity.class).get();
        new LabelUtils(activity, new Handler(Looper.getMainLooper()), false);
        LabelUtils.newLabel(true, LabelFixture.template(0), null);
        Label live = DrawArea.dragView.lb;
        // These are set to values that differ from the fixture's, such as cableLabel 0, so a row
        // label keeping defaults would fail the checks below.
        live.isCableLabelInt = 1;
        live.tailDirectionInt = 3;
        live.tailLengthDouble = 12.5;
        live.rfidMode = 1;
        live.rfidDataMode = 2;
        live.rfidContent = "E200";
        live.rfidDataStep = 4;
        live.rfidDataSourceColIndex = 1;
        live.scalingRatio = 1.5f;
        // The row label's list is compared by equals with the live label's, so it must hold the
        // same rows in the same order.
        live.excelDataSource.add(Arrays.asList("AS-1", "Feeder 1"));

        PrintCheckAdapter checks = new PrintCheckAdapter(activity);
        PrintTitlesAdapter titles = new PrintTitlesAdapter(activity);
        PrintItemsAdapter items = new PrintItemsAdapter(activity);
        titles.addData(Arrays.asList("Asset", "Name"));
        ExcelDetailsBean.ListBean.ExcelInfoListBean row = new ExcelDetailsBean.ListBean.ExcelInfoListBean();
        row.setId(7);
        row.setChecked(true);
        checks.addData(row);
        items.addData(Arrays.asList("AS-1", "Feeder 1"));

        LabelUtils.GetLabels(checks, titles, items, activity);

        Label lb = LabelUtils.lbList.get(0);
        assertEquals(1, lb.isCableLabelInt);
        assertEquals(3, lb.tailDirectionInt);
        assertEquals(12.5, lb.tailLengthDouble, 0);
        assertEquals(1, lb.rfidMode);
        assertEquals(2, lb.rfidDataMode);
        assertEquals("E200", lb.rfidContent);
        assertEquals(4, lb.rfidDataStep);
        assertEquals(1, lb.rfidDataSourceColIndex);
        assertEquals(1.5f, lb.scalingRatio, 0);
        assertEquals(live.excelDataSource, lb.excelDataSource);
        // The row id comes from the check adapter's entry, 7, not from a position.
        assertEquals(7, lb.rowId);
    }
}
