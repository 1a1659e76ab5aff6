/*
 * Exercises the label editor made of DrawArea and its static DragView, with labels of 60 by 40 mm
 * laid out at 480 by 320 px. touch sends one drag gesture made of down, a single move and up. The
 * tests add one element of each of the nine types and check the undo records, merge and split a
 * table, delete, copy, align, move and resize an element, resize text and time boxes at several
 * rotations, draw an empty time under an Arabic layout, refresh mirrored labels, and add and
 * remove table rows and columns after a quarter turn.
 */
package com.telrovex.powergrid.ui.view.stv;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.telrovex.powergrid.ui.template.TemplateDetailsActivity;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.TableElement;
import com.telrovex.powergrid.ui.view.stv.core.TextElement;
import com.telrovex.powergrid.ui.view.stv.core.TimeElement;
import com.telrovex.powergrid.utils.DrawtableUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: editing through DrawArea and DragView, with undo records and table merge/split. */
@RunWith(RobolectricTestRunner.class)
public class DragViewEditTest {

    /**
     * All three events share down time t and are spaced 20 ms apart, so the view sees one gesture:
     * press at (x0, y0), one move to (x1, y1), release there.
     */
    private void touch(DragView view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void addCopyDeleteAlignMoveResize() throws Exception {
        TemplateDetailsActivity activity = Robolectric.buildActivity(TemplateDetailsActivity.class).get();
        DrawArea area = new DrawArea(activity);
        // A 60 x 40 label; the 480 x 320 layout below gives 8 px per mm in both directions (480 /
        // 60 = 8, 320 / 40 = 8).
        area.setDrawAreaFrame(true, 60, 40, false, 0, new int[]{0}, null);
        DragView view = DrawArea.dragView;
        view.layout(0, 0, 480, 320);
        // Cleared so that each add leaves exactly one undo record, nine in all.
        DrawArea.revokeList.clear();
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Types 1 to 9 are added in order, each with the same 40 x 20 bitmap.
        for (int type = 1; type <= 9; type++) {
            area.addSingleView(type, picture);
        }
        List<BaseElement> els = view.lb.Elements;
        StringBuilder types = new StringBuilder();
        for (BaseElement e : els) types.append(e.type);
        assertEquals("123456789", types.toString());
        assertEquals(9, DrawArea.revokeList.size());
        // Undo records are copies: lines keep their thickness.
        assertEquals(els.get(5).height, DrawArea.revokeList.get(8).Elements.get(5).height, 0.01f);

        TableElement table = (TableElement) els.get(4);
        // The cells (1,1) and (1,2) are selected; merging them gives one merge entry whose yMax is
        // 1 and marks column "1".
        table.callarray = "|(1,1)|(1,2)";
        DrawtableUtil.mergetable(table);
        assertEquals(1, table.mergeList.size());
        assertEquals(1, table.mergeList.get(0).getyMax());
        assertTrue(table.colummap.get("1").contains("(1)"));
        DrawtableUtil.splittable(table);
        assertTrue(table.mergeList.isEmpty());
        assertFalse(table.colummap.get("1").contains("(1)"));

        // Delete everything but the rectangle, then copy it.
        BaseElement rect = els.get(6);
        // Every element but the rectangle is selected, so deleteView leaves only it.
        for (BaseElement e : els) e.isselected = e != rect;
        area.deleteView();
        assertEquals(1, view.lb.Elements.size());
        area.copyView();
        assertEquals(2, view.lb.Elements.size());
        BaseElement copy = view.lb.Elements.get(1);
        assertEquals(7, copy.type);
        assertEquals(rect.width, copy.width, 0);

        rect.isselected = true;
        copy.isselected = true;
        // Aligns the selected boxes; with option 1 both end up with the same left edge.
        view.alignViews(1);
        assertEquals(rect.left, copy.left, 0);
        // The count is taken here so the two gestures below can be shown to add exactly two
        // records.
        int records = DrawArea.revokeList.size();

        // Drag the rectangle by (-60, -40), then pull its right-edge handle 40 px left.
        float left = rect.left, top = rect.top, width = rect.width;
        view.setUnSelected();
        // The press lands 20 px right of and 10 px below the rectangle's corner, inside it, and
        // the pointer moves by (-60, -40), so the box moves by the same amount.
        touch(view, left + 20, top + 10, left - 40, top - 30);
        assertEquals(left - 60, rect.left, 0.5f);
        assertEquals(top - 40, rect.top, 0.5f);
        // Pressing the middle of the right edge grabs the resize handle; moving 40 px left narrows
        // the box by 40.
        touch(view, rect.left + rect.width, rect.top + rect.height / 2, rect.left + rect.width - 40, rect.top + rect.height / 2);
        assertEquals(width - 40, rect.width, 0.5f);
        assertEquals(records + 2, DrawArea.revokeList.size());
    }

    @Test
    public void textAndTimeResizeRedrawsAndUndoesAtTheEdge() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Label lb = new Label("t", 60, 40);
        TextElement text = new TextElement(ctx, "AB", 100, 50, lb);
        text.init();
        TimeElement time = new TimeElement(ctx, "", 200, 50, "", lb, true);
        time.init();
        // A resize that is kept is drawn at the new size.
        text.zoom(20, 0, 2000, 2000);
        assertEquals((int) text.width, text.img.getWidth());
        time.zoom(20, 0, 2000, 2000);
        assertEquals((int) time.width, time.img.getWidth());

        // At 180 and 270 degrees a resize that passes the edge leaves the box as it was.
        text.rate(180);
        time.rate(180);
        float l = text.left, w = text.width, tl = time.left, tw = time.width;
        // The two elements get different third arguments, 5 px past the right edge for the text
        // and 1 px inside it for the time; both must leave left and width as they were.
        text.zoom(-10, 0, text.left + text.width + 5, 2000);
        time.zoom(-10, 0, time.left + time.width - 1, 2000);
        assertEquals(l, text.left, 0.01f);
        assertEquals(w, text.width, 0.01f);
        assertEquals(tl, time.left, 0.01f);
        assertEquals(tw, time.width, 0.01f);
        text.rate(270);
        time.rate(270);
        float t = text.top, h = text.height, tt = time.top, th = time.height;
        // Rotated 270 degrees the same check moves to the vertical: top and height must stay
        // unchanged.
        text.zoom(0, -10, 2000, text.top + text.height + 5);
        time.zoom(0, -10, 2000, time.top + time.height - 1);
        assertEquals(t, text.top, 0.01f);
        assertEquals(h, text.height, 0.01f);
        assertEquals(tt, time.top, 0.01f);
        assertEquals(th, time.height, 0.01f);
    }

    @Test
    public void emptyTimeUnderArabicLayoutIsDrawn() throws Exception {
        TimeElement time = new TimeElement(RuntimeEnvironment.getApplication(), "", 200, 50, "",
                new Label("t", 60, 40), false);
        // isArab is set before init so the empty content is drawn by the Arabic layout.
        time.isArab = true;
        time.init();
        assertTrue(time.img != null);
    }

    @Test
    public void mirroredLabelRefreshes() throws Exception {
        TemplateDetailsActivity activity = Robolectric.buildActivity(TemplateDetailsActivity.class).get();
        for (int mirror = 1; mirror <= 2; mirror++) {
            // Each DrawArea replaces the static dragView, so each pass checks the label built for
            // that mirror type.
            DrawArea area = new DrawArea(activity);
            area.setDrawAreaFrame(true, 60, 40, false, mirror, new int[]{0}, null);
            area.addSingleView(1, null);
            DrawArea.dragView.refreshImage();
            assertEquals(mirror, DrawArea.dragView.lb.mirrorLabelType);
        }
    }

    @Test
    public void rotatedTableAddsAndRemovesRowsAndColumns() throws Exception {
        TemplateDetailsActivity activity = Robolectric.buildActivity(TemplateDetailsActivity.class).get();
        DrawArea area = new DrawArea(activity);
        area.setDrawAreaFrame(true, 60, 40, false, 0, new int[]{0}, null);
        DrawArea.dragView.layout(0, 0, 480, 320);
        for (int rate : new int[]{90, 270}) {
            area.addSingleView(5, null);
            List<BaseElement> els = DrawArea.dragView.lb.Elements;
            TableElement table = (TableElement) els.get(els.size() - 1);
            table.rate(rate);
            // The first row height, first column width and box size are kept to check the changes
            // below.
            float row = table.rowHeights.get(0), col = table.columWidths.get(0), w = table.width, h = table.height;
            // Rotated a quarter turn, rows lie along the box width and columns along its height.
            table.addRow();
            table.addColum();
            for (float r : table.rowHeights) assertEquals(row, r, 0.01f);
            for (float c : table.columWidths) assertEquals(col, c, 0.01f);
            // After a quarter turn a new row widens the box by one row height and a new column
            // adds one column width to its height.
            assertEquals(w + row, table.width, 0.01f);
            assertEquals(h + col, table.height, 0.01f);
            table.removeRow();
            table.removeColum();
            // Removing the added row and column brings the box back to its size from before.
            assertEquals(w, table.width, 0.01f);
            assertEquals(h, table.height, 0.01f);
            assertEquals(col, table.columWidths.get(0), 0.01f);
            assertEquals(row, table.rowHeights.get(0), 0.01f);
        }
    }
}
