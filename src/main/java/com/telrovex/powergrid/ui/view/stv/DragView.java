/*
 * Handles touch editing on a label canvas: selection, multi-selection, double-tap detection,
 * dragging selected elements within an 8 px margin of the view, and zooming through a scale
 * handle. Each gesture runs actionDown, actionMove and actionUp in that order. They share the
 * ACTION mode (0 idle, 1 move, 2 zoom, 4 double tap), currentElement, the gesture start x and y,
 * and the last point. actionUp may push a clone of the label onto DrawArea's undo list. Drawing
 * renders every element of lb into mBufferBitmap through mCanvas, adds dashed guide lines around
 * selected ones, then copies the buffer onto the view. setcanvas must allocate that buffer first.
 */
package com.telrovex.powergrid.ui.view.stv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.ui.template.TemplateDetailsActivity;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.Element;
import com.telrovex.powergrid.ui.view.stv.core.TableElement;
import com.telrovex.powergrid.utils.CheckDoubleClick;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;

import java.util.Date;
import java.util.List;

public class DragView extends BaseDrag {
    /**
     * Dashed stroke shared by the selection guide lines and the margin rectangle.
     */
    private Paint mPaint;
    /**
     * Stored by setscale; the drawing code here reads lb.scale instead.
     */
    public float scale = 0;

    public DragView(Activity context, int w, int h, float labelWidth, float labelHeight) {
        super(context, w, h, labelWidth, labelHeight);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.black2));
        mPaint.setStrokeWidth(3f);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        //设置虚线和实线的占比宽度
        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
        // The dash pattern is 5 px drawn, 5 px gap, starting at phase 0.
        mPaint.setPathEffect(effects);
  
        
    }
    /**
     * Where the gesture started. actionUp measures the lift point against it to decide on a
     * history record, while point tracks the latest position.
     */
    int x = 0, y = 0;
    /**
     * Time of the last tap on an element, 0 until the first one. Double-tap detection compares
     * against it.
     */
    long lstDownTime = 0;

    void actionDown(MotionEvent event) {
        x = (int) event.getX();
        y = (int) event.getY();
        point.x = (int) event.getX();
        point.y = (int) event.getY();
        BaseElement element;
        // The scale handle is checked first; the element body is only tested when no handle was
        // hit.
        element = getScale(point.x, point.y);
        BaseElement deleteHit = getDelete(point.x, point.y);
        if (element != null) { //执行缩放旋转
            // Unless multi-select is on, all other selections are cleared before the handle's
            // element is marked for zoom.
            if (lb.isMunSelect == 0) { //取消选择所有元素
                setUnSelected();
            }
            element.isselected = true; //选择的元素
            element.iszoom = true; //是否缩放旋转
            ACTION = 2;
        } else {//选择元素
            if (deleteHit != null) {
                if (deleteHit.isselected) { //点击删除按钮
                    if (_context instanceof TemplateDetailsActivity) {
                    }
                } else {
                }
            }
            element = getSelected(point.x, point.y);
            if (element != null) element.selecting();//选择元素
            if (lb.isMunSelect == 0) { //是否多选
                // All selections are cleared unless this tap lands again on the current table
                // element (type 5). In that case they are kept only while that table's isMunSelect
                // is 1.
                if (element==null||element.type != 5 || element != currentElement) {//选择其他元素或者选择空白处
                    for (BaseElement tl : lb.Elements) { //取消选择所有元素
                        tl.isselected = false;
                        tl.iszoom = false;
                    }
                } else {//点击所选元素
                    if (((TableElement) element).isMunSelect != 1) {
                        for (BaseElement tl : lb.Elements) { //取消选择所有元素
                            tl.isselected = false;
                            tl.iszoom = false;
                        }
                    }
                }
            }
            if (element != null) {
                // Example: a tap at t=1000 stores the time; a tap at t=1400 on an element whose
                // entityId matches currentElement gives 400 ≤ 500, so ACTION becomes 4. The very
                // first tap only records its time.
                long time = new Date().getTime();
                if (lstDownTime <= 0) {
                    lstDownTime = time;
                } else {
                    if (time - lstDownTime <= 500 //判断是否双击选择了一个控件
                            && currentElement != null && currentElement.entityId.equals(element.entityId)) {
                        ACTION = 4;
                    }
                    // The time is refreshed on every later tap, so each pair of taps is measured
                    // from the one before.
                    lstDownTime = new Date().getTime();
                }
                if (ACTION != 4) {
                    ACTION = 1;
                }//执行移动
            }
        }
        // Assigned even when null, so tapping empty space clears the current element.
        currentElement = element;
        if (ACTION == 4) { //停止移动 执行编辑区域元素操作（双击元素）
            if (currentElement != null && (currentElement.type <= 3 || currentElement.type == 5)) {
                // Keeps the double-tapped element selected, since the branch above may have
                // cleared every selection. Only types up to 3 and type 5 qualify.
                currentElement.isselected = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 10 ms later and currentElement may have changed by then, so it is
                        // checked for null again.
                        if (currentElement == null) {
                            return;
                        }
                        if (_context instanceof TemplateDetailsActivity) {
                        } else {

                        }
                    }
                }, 10);
            }
        }
        invalidate();
    }


    public void onTouch(MotionEvent event) { 
        // While the label is locked, every event is dropped after sendNoitcs(null). Event types
        // other than down, up and move are always ignored.
        if (lb.isLock == 1) {
            sendNoitcs(null);
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_UP:
                actionUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;
        }
    }

    public void addRecord() {//添加历史记录
        // A new record invalidates redo. The undo list tops out at 21 entries: at 21 the oldest is
        // dropped before the add.
        DrawArea.redoList.clear();
        if (DrawArea.revokeList.size() > 20) {
            DrawArea.revokeList.remove(0);
        }
        try {
            LogUtils.i("TAGS", "添加记录");
            // Snapshots DrawArea.dragView's label. If cloning fails, only the trace is printed,
            // but the redo list has already been cleared.
            DrawArea.revokeList.add(DrawArea.dragView.lb.clone());
        } catch (
                CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    void actionUp(MotionEvent event) {
        if (ACTION == 1) {
            if (currentElement != null) {
                // In move mode, a table that is still multi-selecting keeps its state. Otherwise
                // an element that was selected but not dragged becomes unselected, and every other
                // case ends selected.
                currentElement.selecting(point.x, point.y);
                if (currentElement.type == 5 && ((TableElement) currentElement).selecting) {//多选完毕
                } else {
                    if (!currentElement.ismoving && currentElement.isselected) {
                        currentElement.isselected = false;
                    } else {
                        currentElement.isselected = true;
                    }
                }

            }
        }
        if (currentElement != null) {
            // Resets the drag flag so the next gesture's toggle starts from a clean state.
            currentElement.ismoving = false;
        }
        if (currentElement == null) {
            sendNoitcs(currentElement);
        } else {
            if (currentElement != null && (currentElement.isselected)) {
                sendNoitcs(currentElement);
            }
        }
        ACTION = 0;
        int isMunSelect = lb.isMunSelect;
        // Multi-select is zeroed around the record step and then restored, so any clone taken here
        // sees isMunSelect 0 on this label.
        lb.isMunSelect = 0;
        if ((currentElement != null && currentElement.isselected && ACTION == 0)) { //添加历史记录
            // Manhattan distance from the down point. Down (100, 100) and up (103, 104) gives 3 +
            // 4 = 7 > 5, so a record is added; up (102, 102) gives 4, so none is.
            int distance = (int) (Math.abs(x - event.getX()) + Math.abs(y - event.getY()));
            if (distance > 5) {
                addRecord();
            }
        }
        lb.isMunSelect = isMunSelect;
        for (BaseElement element : lb.Elements) {
            // Tables that end unselected lose their cell marks: callarray becomes empty and init()
            // rebuilds them.
            if (element.type == 5) { //表格 消除所有选中标记
                TableElement tmp = (TableElement) element;
                if (!tmp.isselected) {
                    tmp.callarray = "";
                    element.init();
                }
            }

        }
        sendNoitcs(currentElement);
        invalidate();
        refreshImage();
    }

    public void selected() {
        sendNoitcs(setselectede());
    }

    void actionMove(MotionEvent event) {
        if (ACTION == 4) {
            return;
        }
        // These locals shadow the start fields, so the gesture start kept for actionUp is not
        // overwritten.
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Jitter within 1 px on both axes is ignored. From (100, 100), a move to (101, 99) does
        // nothing, while (102, 100) is processed.
        if (point.x - 1 <= x && point.x + 1 >= x
                && point.y - 1 <= y && point.y + 1 >= y)
            return;
        // The first real move out of idle enters move mode; zoom mode (2) stays as it is.
        ACTION = ACTION == 0 ? 1 : ACTION;
        if (currentElement != null) {
            currentElement.selecting(false);
        }
        if (ACTION == 1) { //移动
            if (currentElement != null) {
                currentElement.isselected = true;
                currentElement.ismoving = true;
            }
        }
        int isMunSelect = lb.isMunSelect;
        lb.isMunSelect = 0;
        // Passes the delta from the last point. From (100, 100) to (110, 95) the delta is 10 and
        // -5, and Move then stores (110, 95).
        Move(x - point.x, y - point.y, new PointF(x, y));
        lb.isMunSelect = isMunSelect;

        invalidate();

    }

    /**
     * Works in two passes. The first pass blocks a direction for the whole group when any unlocked
     * selected element is within 8 px of that edge, which keeps the group's shape. The second pass
     * applies the delta on each axis.
     */
    boolean Move(float x, float y, PointF point) {
        List<BaseElement> elements = lb.Elements;
        if (ACTION == 1) {
            boolean isleft = true;
            boolean isUp = true;
            boolean isRight = true;
            boolean isDown = true;
            for (BaseElement tl : elements) {
                if (tl.isselected) {
                    if (tl.isLock == 1) {//判断是否可以移动
                        // Locked elements are skipped. The locked notice appears only when
                        // CheckDoubleClick.ClickFilter(3000) returns false.
                        if (!CheckDoubleClick.ClickFilter(3000)) {
                            ToastUtils.show(_context, _context.getString(R.string.element_is_locked));
                        }
                        continue;
                    }
                    if (tl.left <= 8) {//判断上左 右下 是否可以移动
                        isleft = false;
                    }
                    if (tl.left + tl.width + 8 >= getWidth()) {
                        isRight = false;
                    }
                    if (tl.top <= 8) {
                        isUp = false;
                    }
                    if (tl.top + tl.height + 8 >= getHeight()) {
                        isDown = false;
                    }
                }
            }

            for (BaseElement tl : elements) {
                if (tl.isselected) {
                    if (tl.isLock == 1) {
                        if (!CheckDoubleClick.ClickFilter(3000)) {
                            ToastUtils.show(_context, _context.getString(R.string.element_is_locked));
                        }
                        continue;
                    }
                    // A zero or negative x counts as leftward. Elements at least as wide as the
                    // view move freely. The edge test uses the position before the move, so left
                    // 10 moved by -5 lands at 5; after that isleft is false and further leftward
                    // moves are ignored.
                    if (x <= 0) {
                        if (tl.width >= getWidth()) {
                            tl.left += x;
                        } else if (isleft) {
                            if (tl.left > 8) {
                                tl.left += x;
                            } else {
                                tl.left = 8;
                            }
                        }
                    } else {
                        if (tl.width >= getWidth()) {
                            tl.left += x;
                        } else if (isRight) {
                            // Example: view width 500, element width 100, left 390 gives 390 + 100
                            // + 8 = 498 < 500, so moving by 10 puts left at 400.
                            if (tl.left + tl.width + 8 < getWidth()) {
                                tl.left += x;
                            } else {
                                tl.left = getWidth() - tl.width - 8;
                            }
                        }
                    }
                    // Vertical movement uses the same rules, with top, height and the 8 px margin.
                    if (y <= 0) {
                        if (tl.height >= getHeight()) {
                            tl.top += y;
                        } else if (isUp) {
                            if (tl.top > 8) {
                                tl.top += y;
                            } else {
                                tl.top = 8;
                            }
                        }
                    } else {
                        if (tl.height >= getHeight()) {
                            tl.top += y;
                        } else if (isDown) {
                            if (tl.top + tl.height + 8 < getHeight()) {
                                tl.top += y;
                            } else {
                                tl.top = getHeight() - tl.height - 8;
                            }
                        }
                    }
                }
            }
        } else if (ACTION == 2) { //缩放
            for (BaseElement tl : elements) {
                // In zoom mode locked elements are skipped without a notice. Each selected element
                // receives the raw delta and the view size.
                if (tl.isLock == 1) {
                    continue;
                }
                if (tl.isselected) {
                    tl.zoom(x, y, getWidth(), getHeight());
                }
            }
        }
        // Storing the new point makes the next delta relative to this move, in both modes.
        this.point = point;
        return true;
    }

    public void refreshImage() {
    }

    private int sideLineDistanceAbout;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sideLineDistanceAbout > 0) {
            RectF ovalLine = new RectF(sideLineDistanceAbout * 8 * lb.scale, sideLineDistanceAbout * 8 * lb.scale / 2f,
                    w - sideLineDistanceAbout * 8 * lb.scale, h - sideLineDistanceAbout * 8 * lb.scale / 2f);
            mCanvas.drawRoundRect(ovalLine, 0f, 0f, mPaint);
        }
        // Elements go to the buffer canvas first, and the buffer is copied to the view at (0, 0)
        // only if it exists and is not recycled.
        refresh(mCanvas);
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }

    }

    /**
     * Elements are drawn in list order, so later ones paint over earlier ones. Every entry must be
     * an Element for the cast.
     */
    public void refresh(Canvas canvas) {
        if (lb != null) {
            List<BaseElement> elements = lb.Elements;
            int size = elements.size();
            for (int i = 0; i < size; i++) {
                Element element = (Element) elements.get(i);
                element.draw(canvas);
                if (element.isselected) {
                    // Guide lines sit 5 px outside the bounds and span the whole view. Left 50
                    // with width 100 gives vertical lines at x = 45 and x = 155.
                    canvas.drawLine(element.left - 5, 0, element.left - 5, getHeight(), mPaint);
                    canvas.drawLine(element.left + 5 + element.width, 0, element.left + 5 + element.width, getHeight(), mPaint);

                    canvas.drawLine(0, element.top - 5, getWidth(), element.top - 5, mPaint);
                    canvas.drawLine(0, element.top + 5 + element.height, getWidth(), element.top + 5 + element.height, mPaint);
                }
            }
        }
    }

    public void setscale(float scale) {
        this.scale = scale;
    }

    public void setcanvas(int w, int h) {
        setWillNotDraw(false);
        this.w = w;
        this.h = h;
        // The old buffer is recycled only after the new allocation succeeds. If allocation fails,
        // the previous buffer, at its old size, stays in use.
        Bitmap newBitmap = createBitmap(w, h);
        if (newBitmap != null) {
            if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
                mBufferBitmap.recycle();
                mBufferBitmap = null;
            }
            mBufferBitmap = newBitmap;
        }
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            // The buffer canvas is rebound only to a buffer that is still usable.
            mCanvas.setBitmap(mBufferBitmap);
        }
    }

    private Bitmap createBitmap(int w, int h) {
        Bitmap result = null;
        try {
            // ARGB_8888 uses 4 bytes per pixel, so 1000 by 600 takes 2.4 MB. An OutOfMemoryError
            // yields null instead of propagating.
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
        }
        return result;
    }
}
