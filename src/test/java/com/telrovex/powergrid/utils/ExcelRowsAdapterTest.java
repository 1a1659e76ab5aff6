/*
 * Checks PrintItemsAdapter, the list of Excel rows, inside a RecyclerView with a vertical linear
 * layout. Each row is a list of strings shown as cells in the row's own inner list, and a click
 * reports the row's position. When layout binds the last row, the load-more listener is asked for
 * another page; loadMoreComplete allows the next request, and loadMoreEnd stops further requests.
 */
package com.telrovex.powergrid.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrovex.powergrid.adapter.PrintItemsAdapter;
import com.telrovex.powergrid.ui.excel.ExcelDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Excel rows list: each row shows its cells; reaching the last row asks for the next page until paging ends. */
@RunWith(RobolectricTestRunner.class)
public class ExcelRowsAdapterTest {

    @Test
    public void rowsShowCellsAndPageUntilEnd() {
        ExcelDetailsActivity activity = Robolectric.buildActivity(ExcelDetailsActivity.class).get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        PrintItemsAdapter items = new PrintItemsAdapter(activity);
        rv.setAdapter(items);
        // One-element arrays let the anonymous listeners change the counts, as captured locals
        // must be effectively final.
        final int[] pages = {0};
        final int[] clicked = {-1};
        items.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pages[0]++;
            }
        }, rv);
        items.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clicked[0] = position;
            }
        });

        // Each addData call adds one row, and its strings become that row's cells.
        items.addData(Arrays.asList("AS-1", "Feeder 1"));
        items.addData(Arrays.asList("AS-2", "Feeder 2"));
        layout(rv);
        // Child 1 is the second row; its inner rv_datas list holds that row's cells, and the cell
        // at index 1 is "Feeder 2".
        RecyclerView cells = (RecyclerView) ((ViewGroup) rv.getChildAt(1)).findViewById(com.telrovex.powergrid.R.id.rv_datas);
        assertEquals("Feeder 2", ((TextView) cells.getChildAt(1)).getText().toString());
        rv.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
        // Binding the last row during layout asked for one page.
        assertEquals(1, pages[0]);

        // The page came: its last row asks again. After loadMoreEnd nothing more is asked.
        items.loadMoreComplete();
        items.addData(Arrays.asList("AS-3", "Feeder 3"));
        layout(rv);
        assertEquals(2, pages[0]);
        // After loadMoreEnd a newly bound last row asks for nothing, so the count stays at 2.
        items.loadMoreEnd();
        items.addData(Arrays.asList("AS-4", "Feeder 4"));
        layout(rv);
        assertEquals(2, pages[0]);
    }

    /**
     * An exact 1080 x 1920 size makes the rows bind; idling the main looper then runs the work
     * they posted, such as the load-more request.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
    }
}
