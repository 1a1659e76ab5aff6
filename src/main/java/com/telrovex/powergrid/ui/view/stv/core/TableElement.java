/*
 * A table element on a label canvas. It keeps per-row heights, per-column widths, a string of
 * selected cells and many per-cell property maps, and renders itself into a cached bitmap. Changes
 * to the row or column count, a cell size, the selection, the rotation or the zoom all end in
 * rate(). rate() swaps width and height on a 90-degree step, reports every size to the zoom
 * listeners and calls initView(). initView() rescales the size lists to the element's extent,
 * paints the table unrotated and rotates the result into tempimg, which draw() stretches into the
 * element's rectangle.
 */
package com.telrovex.powergrid.ui.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.ArrayMap;

import com.telrovex.powergrid.bean.TableMergeBean;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.tool.Global;
import com.telrovex.powergrid.utils.ArrayUtils;
import com.telrovex.powergrid.utils.DrawtableUtil;
import com.telrovex.sdk.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Width, height, left, top, rate, scale and lb are inherited; the constructor marks this element
 * as type 5.
 */
public class TableElement extends Element {
    /**
     * Row and column counts start at 3, and the add and remove methods keep them between 1 and 20.
     * rowHeights and columWidths must hold exactly rowcount and cellcount entries, because indices
     * are taken from these counts.
     */
    public int rowcount = 3;
    public int cellcount = 3;
    /**
     * Border and grid stroke in label units. The constructor replaces it with one hundredth of the
     * smaller label side, and drawing multiplies it by 8 and lb.scale.
     */
    public float strokeWidth = 0.2f;
    /**
     * Scratch sizes: even shares in the constructor, and later the copied last size in addRow and
     * addColum.
     */
    public float mRowHeight = 0, mColumWidth = 0;

    /**
     * When true, taps passed to selecting(float, float) change the cell selection.
     */
    public boolean selecting = false;

    /**
     * Selected cells as concatenated "|(row,col)" entries, passed to drawselectcall in initView;
     * empty means no selection. lastcallarray keeps the value from before the latest tap.
     */
    public String callarray = "";
    public String lastcallarray = "";

    public float textRowSpace = 0f;//行距
    public int autoBreak = 1;//自动换行
    public int textMode = 0;//表格竖版横版显示模式

    public int isMunSelect = 0;//是否选择多个单元格

    /**
     * String-valued property maps. zoom() writes textsizemap under keys "row,col" counted from 1,
     * while rowmap and colummap feed merge lookup and grid-line drawing.
     */
    public ArrayMap<String, String> rowmap, colummap, contentmap, textRowmap, textlinemap, textsizemap, textModemap, textBmap, textImap, textUmap, textDmap, textFontName, textDdStep, textInputMode, textExcelRowIndex, textExcelColIndex, textExcelSourceColName;
    public ArrayMap<String, Typeface> textFont;

    /**
     * Merged cell ranges; the constructor assigns a fresh list again.
     */
    public ArrayList<TableMergeBean> mergeList = new ArrayList<>();

    /**
     * Starts at 3 by 3 with even shares of paramWidth and paramHeight, e.g. 240 by 90 gives
     * columns of 80 and rows of 30. With zdyrc true the size lists stay empty, and the caller must
     * fill them before anything reads them, since addRow, zoom and drawing index into them.
     */
    public TableElement(Context context, float paramWidth, float paramHeight, Label label, boolean zdyrc) {
        super(context, label);
        Title = "表格属性";
        type = 5;

        this.callarray = "";

        this.rowmap = new ArrayMap<>();
        this.colummap = new ArrayMap<>();


        this.contentmap = new ArrayMap<>();
        this.textRowmap = new ArrayMap<>();
        this.textlinemap = new ArrayMap<>();

        this.textsizemap = new ArrayMap<>();
        this.textModemap = new ArrayMap<>();
        this.textBmap = new ArrayMap<>();
        this.textImap = new ArrayMap<>();
        this.textUmap = new ArrayMap<>();
        this.textDmap = new ArrayMap<>();
        this.textFont = new ArrayMap<>();
        this.textFontName = new ArrayMap<>();
        this.textDdStep = new ArrayMap<>();
        this.textInputMode = new ArrayMap<>();

        this.textExcelRowIndex = new ArrayMap<>();
        this.textExcelColIndex = new ArrayMap<>();
        this.textExcelSourceColName = new ArrayMap<>();

        this.mergeList = new ArrayList<>();

        this.width = paramWidth;
        this.height = paramHeight;
        mRowHeight = height / rowcount;
        mColumWidth = width / cellcount;
        if (!zdyrc) {
            for (int i = 0; i < rowcount; i++) {
                rowHeights.add(mRowHeight);
            }
            for (int i = 0; i < cellcount; i++) {
                columWidths.add(mColumWidth);
            }

        }

        // Example: a label 50 wide and 30 high gives strokeWidth 0.3.
        if (label.Width > label.Height) {
            strokeWidth = label.Height / 100f;
        } else {
            strokeWidth = label.Width / 100f;
        }

        // Sizes are divided by label.scale and by 8, the same conversion zoom() uses for per-cell
        // font sizes; setFontSize then turns the index into a pixel size.
        this.fontIndex = getFontIndex(2, mColumWidth / label.scale / 8.0F, mRowHeight / label.scale / 8.0F);
        setFontSize();
    }

    /**
     * Told the new size of each row or column whenever rate() or a refresh recalculates them.
     * Under a 90 or 270 turn the refresh methods cross over, so a horizontal rescale reports row
     * heights.
     */
    public ZoomHChangedListener mZoomHChangedListener;
    public ZoomWChangedListener mZoomWChangedListener;


    /**
     * Passed per call to setRowHeight or setColumWidth, and invoked once with the value just
     * stored.
     */
    public interface RowHColumWChangedListener {
        void rowHChanged(Float height);

        void columWChanged(Float width);

    }

    /**
     * 行高改变监听
     */
    public interface ZoomHChangedListener {
        void zoomRowH(int rowIndex, float rowHeight);

    }

    /**
     * 列宽宽改变监听
     */
    public interface ZoomWChangedListener {
        void zoomColumW(int columIndex, float columWidth);

    }


    public void setZoomHChangedListener(ZoomHChangedListener listener) {
        mZoomHChangedListener = listener;
    }

    public void setZoomWChangedListener(ZoomWChangedListener listener) {
        this.mZoomWChangedListener = listener;
    }

    /**
     * Mirrors isselected into selecting. Losing selection also clears callarray, but tempimg keeps
     * the old highlight until the next init or rate call.
     */
    @Override
    public void selecting() {
        if (isselected == true) {
            selecting = true;
        } else {
            selecting = false;
            this.callarray = "";
        }
    }


    /**
     * Sets only the flag; callarray and the bitmap stay as they are.
     */
    @Override
    public void selecting(boolean b) {
        this.selecting = b;
    }

    // 选中单元格改变回调
    public interface OnSelecting {
        void onSelecting(String callarray);
    }

    OnSelecting onSelecting;

    public void setOnSelecting(OnSelecting onSelecting) {
        this.onSelecting = onSelecting;
    }


    /**
     * Toggles the cell under the touch point in callarray, a string of "|(row,col)" entries. When
     * the cell is not yet listed it is added; when it is listed it is removed. If isMunSelect is
     * 0, the old selection is cleared first and selecting is turned off afterwards, so only one
     * tap is taken.
     */
    @Override
    public void selecting(float downX, float downY) {
        if (selecting == true) {
            //选择区域
            String selectcall = callcontext(downX, downY);
            // Membership is a substring search; the closing bracket of each "|(row,col)" entry
            // keeps "|(1,1)" from matching inside "|(1,10)".
            lastcallarray = callarray;
            if (lastcallarray.indexOf(selectcall) == -1) {

                //进入选中区域
                if (isMunSelect == 0) {
                    callarray = "";
                }


                // Mode 1 asks for cells to add. Each returned piece is appended and fed back as
                // the next query, so a merged area pulls in its cells until an empty string ends
                // the loop. Only returned pieces are appended; this method never appends the
                // tapped cell itself.
                String tempmr = DrawtableUtil.getmergecall(callarray, selectcall, rowmap, colummap, 1);
                while (tempmr.length() > 0) {
                    selectcall = tempmr;
                    callarray += tempmr;
                    tempmr = DrawtableUtil.getmergecall(callarray, selectcall, rowmap, colummap, 1);
                }

                if (onSelecting != null) {
                    onSelecting.onSelecting(callarray);
                }

                LogUtils.i("选中单个表格元素111", callarray);
            } else {
                //去掉选中区域
                if (isMunSelect == 0) {
                    callarray = "";
                }

                // Removal works the same way, using mode 2. Each returned "|(r,c)" piece is stripped
                // from callarray. Pieces of 2 characters or fewer are skipped.
                String tempmr = DrawtableUtil.getmergecall(callarray, selectcall, rowmap, colummap, 2);
                while (tempmr.length() > 0) {
                    selectcall = tempmr;
                    if (selectcall != "" && selectcall != null) {
                        String[] tempcellarray = selectcall.split("\\|");
                        for (int i = 0; i < tempcellarray.length; i++) {
                            if (tempcellarray[i].length() > 2) {
                                String[] tempcell = tempcellarray[i].split(",");
                                if (tempcell.length >= 2) {
                                    // A piece such as "(1,2)" splits into "(1" and "2)", which
                                    // rebuilds the key "|(1,2)" to remove.
                                    String cellKey = "|" + tempcell[0] + "," + tempcell[1];
                                    callarray = callarray.replace(cellKey, "");
                                }
                            }
                        }
                        LogUtils.i("选中单个表格元素222", callarray);
                    }

                    tempmr = DrawtableUtil.getmergecall(callarray, selectcall, rowmap, colummap, 2);
                }


                if (onSelecting != null) {
                    onSelecting.onSelecting(callarray);
                }
            }

            // Rebuilds the bitmap so the new highlight is painted.
            init();

            // In single-select mode each tap ends selection mode until selecting is turned on
            // again.
            if (isMunSelect == 0) {
                selecting = false;
            }

        }
    }


    /**
     * Maps a touch point to a cell entry using the element's position, rotation and current size
     * lists; selecting() looks the result up as a substring of callarray.
     */
    public String callcontext(float x, float y) {
        return DrawtableUtil.callcontext(x, y, top, left, rowcount, rowHeights, cellcount, columWidths, rate);
    }


    /**
     * Cached rendering of the whole table, built by initView and drawn by draw(); it is null until
     * initView first runs.
     */
    Bitmap tempimg;
    /**
     * Heights run from the top row down and widths from the left column, in the table's unrotated
     * frame; the refresh methods rescale them to fill the element.
     */
    public List<Float> rowHeights = new ArrayList<>();
    public List<Float> columWidths = new ArrayList<>();

    public StringBuilder downcallarray = new StringBuilder();

    /**
     * The smaller side times 0.8 is the limit, searched for with ArrayUtils.find in
     * Global.fontSize scaled by 3; e.g. sides 10 and 6 give a limit of 4.8. The font argument is
     * not read.
     */
    int getFontIndex(int font, float columnWidth, float rowHeight) {
        float limit = 0f;
        if (columnWidth > rowHeight) {
            limit = rowHeight;
        } else {
            limit = columnWidth;
        }


        limit = 0.8F * limit;
        float factor = 3f;

        float[] sizes = new float[Global.fontSize.length];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = Global.fontSize[i] * factor;
        }

        return ArrayUtils.find(sizes, 0, sizes.length - 1, limit);
    }

    /**
     * 设置行数
     */
    public void setRow(int crr) {
        if (rowcount > crr) {
            for (int i = rowcount; i > crr; i--) {
                removeRow();
            }
        } else if (rowcount < crr) {
            for (int i = crr, start = rowcount; i > start; i--) {
                addRow();
            }
        }
    }


    /**
     * 增加行数
     */
    public void addRow() {

        // At most 20 rows. The new row copies the last row's height, and the table grows by that
        // height (along its width when turned 90 or 270 degrees).
        int maxRow = 20;
        if (rowcount + 1 <= maxRow) {
            // Needs at least one existing height, so the list must be filled before rows are
            // added.
            mRowHeight = rowHeights.get(rowcount - 1);
            rowHeights.add(mRowHeight);
            if (rate == 90 || rate == 270) {
                width += mRowHeight;
            } else {
                height += mRowHeight;
            }
            rowcount = rowcount + 1;

            // init rebuilds the bitmap, then the static DrawArea.dragView is redrawn, so it must
            // be set.
            init();
            DrawArea.dragView.invalidate();
            DrawArea.dragView.refreshImage();

        }

    }

    /**
     * 删除行数
     */
    public void removeRow() {
        // At least one row always remains. The last row's height comes off the table height (its
        // width when turned 90 or 270 degrees) before it is removed.
        if (rowcount - 1 > 0) {
            if (rate == 90 || rate == 270) {
                width -= rowHeights.get(rowcount - 1);
            } else {
                height -= rowHeights.get(rowcount - 1);
            }
            // The count is lowered first so that it equals the index of the last entry to remove.
            rowcount = rowcount - 1;
            rowHeights.remove(rowcount);

            init();
            DrawArea.dragView.invalidate();
            DrawArea.dragView.refreshImage();
        }

    }


    /**
     * 设置列数
     */
    public void setColum(int crc) {
        if (cellcount > crc) {
            for (int i = cellcount; i > crc; i--) {
                removeColum();
            }
        } else if (cellcount < crc) {
            for (int i = crc, start = cellcount; i > start; i--) {
                addColum();
            }
        }
    }

    /**
     * 删除列数
     */
    public void removeColum() {
        // At least one column always stays. The last column's width comes off the width, or off
        // the height when turned 90 or 270 degrees.
        if (cellcount - 1 > 0) {
            if (rate == 90 || rate == 270) {
                height -= columWidths.get(cellcount - 1);
            } else {
                width -= columWidths.get(cellcount - 1);
            }
            cellcount = cellcount - 1;
            columWidths.remove(cellcount);

            init();
            DrawArea.dragView.invalidate();
            DrawArea.dragView.refreshImage();

        }

    }

    /**
     * 增加列数
     */
    public void addColum() {
        // At most 20 columns. The new column copies the last column's width, and the table widens
        // by that width (grows in height when turned 90 or 270 degrees).
        int maxColum = 20;
        if (cellcount + 1 <= maxColum) {
            mColumWidth = columWidths.get(cellcount - 1);
            columWidths.add(mColumWidth);
            if (rate == 90 || rate == 270) {
                height += mColumWidth;
            } else {
                width += mColumWidth;
            }
            cellcount = cellcount + 1;

            init();
            DrawArea.dragView.invalidate();
            DrawArea.dragView.refreshImage();
        }

    }


    /**
     * 设置行高
     *
     * @param rowHeightIndex row的索引下标
     * @param rowHeight      rowHeight
     */
    public void setRowHeight(int rowHeightIndex, float rowHeight, RowHColumWChangedListener onRowCountChange) {
        for (int i = 0; i < rowHeights.size(); i++) {
            if (i == rowHeightIndex) {
                rowHeights.set(i, rowHeight);
                if (onRowCountChange != null) {
                    onRowCountChange.rowHChanged(rowHeights.get(i));
                }
            }
        }

        initZoom();
        DrawArea.dragView.invalidate();
        DrawArea.dragView.refreshImage();


    }

    /**
     * 设置列宽
     *
     * @param columIndex column的索引下标
     * @param width      width
     */
    public void setColumWidth(int columIndex, float width, RowHColumWChangedListener onColumCountChange) {
        for (int i = 0; i < columWidths.size(); i++) {
            if (i == columIndex) {
                columWidths.set(i, width);
                if (onColumCountChange != null) {
                    onColumCountChange.columWChanged(columWidths.get(i));
                }
            }
        }

        initZoom();
        DrawArea.dragView.invalidate();
        DrawArea.dragView.refreshImage();

    }

    @Override
    public void setFontSize() {
        // A negative fontIndex reads the same entry as its positive value because of Math.abs.
        fontSize = 8 * Global.fontSize[Math.abs(fontIndex)] * lb.scale;
    }


    @Override
    public void init() {
        super.init();
        rate(rate);
    }


    /**
     * Same rebuild, without the base init.
     */
    public void initZoom() {
        rate(rate);
    }


    /**
     * 刷新列宽
     */
    private void refreshColumnWidth() {
        // Smallest allowed size: 8 times scale.
        float minCellSize = 8.0f * scale;
        List<Float> sourceWidths = columWidths;
        // Turned 90 or 270 degrees, the horizontal side is made of rows, so the row heights are
        // scaled instead.
        if (rate == 90 || rate == 270) {
            sourceWidths = rowHeights;
        }
        float width = 0;
        float mW = 0;
        for (int i = 0; i < sourceWidths.size(); i++) {
            mW += sourceWidths.get(i);
        }
        for (int i = 0; i < sourceWidths.size(); i++) {
            // Each size keeps its share of the sum: widths 80, 80, 80 with a width of 300 become
            // 100 each.
            Float columnWidth = sourceWidths.get(i) / mW * this.width;
            if (columnWidth < minCellSize) {
                columnWidth = minCellSize;
            }
            sourceWidths.set(i, columnWidth);

            if (rate == 90 || rate == 270) {
                if (mZoomHChangedListener != null) {
                    mZoomHChangedListener.zoomRowH(i, columnWidth);
                }
            } else {
                if (mZoomWChangedListener != null) {
                    mZoomWChangedListener.zoomColumW(i, columnWidth);
                }
            }


            width += columnWidth;
        }

        // The width becomes the sum of the stored sizes, which exceeds the target when the minimum
        // was applied.
        this.width = width;
    }

    /**
     * 刷新行高
     */
    private void refreshRowHeight() {
        float minCellSize = 8.0f * scale;
        List<Float> sourceHeights = rowHeights;
        if (rate == 90 || rate == 270) {
            sourceHeights = columWidths;
        }
        float height = 0;
        float mH = 0;
        for (int i = 0; i < sourceHeights.size(); i++) {
            mH += sourceHeights.get(i);
        }
        for (int i = 0; i < sourceHeights.size(); i++) {
            Float rowHeight = sourceHeights.get(i) / mH * this.height;
            if (rowHeight < minCellSize) {
                rowHeight = minCellSize;
            }
            sourceHeights.set(i, rowHeight);

            if (rate == 90 || rate == 270) {
                if (mZoomWChangedListener != null) {
                    mZoomWChangedListener.zoomColumW(i, rowHeight);
                }
            } else {
                if (mZoomHChangedListener != null) {
                    mZoomHChangedListener.zoomRowH(i, rowHeight);
                }
            }

            height += rowHeight;
        }

        this.height = height;
    }

    /**
     * Sizes are rescaled before the bitmap is sized. The highlight is painted first so the border,
     * content and grid lines draw over it.
     */
    private void initView() {
        refreshColumnWidth();
        refreshRowHeight();
        float width = this.width;
        float height = this.height;
        // The bitmap is painted unrotated, so a 90 or 270 turn swaps the sides back. The (int)
        // casts truncate, and a side under one pixel makes createBitmap throw.
        if (rate == 90 || rate == 270) {
            width = this.height;
            height = this.width;
        }
        Bitmap bmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(strokeWidth * 8 * lb.scale);


        DrawtableUtil.drawselectcall(callarray, columWidths, rowHeights, p, c);


        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        // The outer border is inset by half the stroke, so the whole line stays inside the bitmap.
        c.drawRect(new RectF(strokeWidth * 4 * lb.scale, strokeWidth * 4 * lb.scale, width - strokeWidth * 4 * lb.scale, height - strokeWidth * 4 * lb.scale), p);


        DrawtableUtil.drawcontent(this, rowcount, cellcount, this.contentmap, this.textModemap, rowHeights, columWidths, c, lb);


        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth * 8 * lb.scale);

        DrawtableUtil.drawrow(rowcount, rowmap, rowHeights, cellcount, c, columWidths, p);


        DrawtableUtil.drawcolum(cellcount, colummap, columWidths, rowcount, c, rowHeights, p);

        Matrix mt = new Matrix();
        // Rotates the finished image about its center; for 90 or 270 the result gets the element's
        // swapped sides, matching width and height.
        mt.setRotate(this.rate, bmp.getWidth() / 2, bmp.getHeight() / 2);
        tempimg = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mt, true);
    }


    @Override
    public void rate(int rate) {

        // A step of exactly 90 swaps the sides, and the move from 270 back to 0 also counts as 90.
        // The swap keeps the center: left 10, top 20, 100 by 40 has its center at (60, 40) and
        // becomes 40 by 100 at left 40, top -10.
        int gap = Math.abs(rate - this.rate);
        if (rate == 0 && this.rate == 270) {
            gap = 90;
        }
        if (gap == 90) {
            PointF tempselect = new PointF(left + this.width / 2, top + this.height / 2);
            float tempw = this.width;
            this.width = this.height;
            this.height = tempw;
            this.left = tempselect.x - this.width / 2;
            this.top = tempselect.y - this.height / 2;
        }

        this.rate = rate;


        // Sizes are reported here before initView rescales them, and the refresh methods report
        // again, so listeners can receive two reports per call.
        if (mZoomHChangedListener != null) {
            for (int i = 0; i < rowHeights.size(); i++) {
                mZoomHChangedListener.zoomRowH(i, rowHeights.get(i));
            }
        }
        if (mZoomWChangedListener != null) {
            for (int i = 0; i < columWidths.size(); i++) {
                mZoomWChangedListener.zoomColumW(i, columWidths.get(i));
            }
        }
        initView();
    }


    @Override
    public void zoom(float addxWidth, float addyHeight, float right, float bottom) {
        super.zoom(addxWidth, addyHeight, right, bottom);
        float minCellSize = 8.0f * scale;

        if (zoomdirect == 0) {
            width += addxWidth;
            // The clamp is the smallest size at which every cell still meets the minimum, e.g. 3
            // columns at minCellSize 8 give 24.
            if (width <= cellcount * minCellSize) {
                width = minCellSize * cellcount;
            } else {
                // Growth that brings the right edge within one minimum cell of the given limit is
                // undone, and the method returns without redrawing; the bottom case below works
                // the same way.
                if (left + width + minCellSize >= right) {
                    width -= addxWidth;
                    return;
                }
            }
            refreshColumnWidth();
        } else {

            this.height += addyHeight;
            if (height <= rowcount * minCellSize) {
                height = minCellSize * rowcount;
            } else {
                if (top + height + minCellSize >= bottom) {
                    height -= addyHeight;
                    return;
                }
            }
            refreshRowHeight();
        }

        // Rebuilds the bitmap, then zoomOtherSelected passes the same deltas on, and each cell's
        // font index is recomputed from its new size.
        initZoom();

        zoomOtherSelected(addxWidth, addyHeight);

        for (int r = 1; r <= this.rowcount; r++) {
            for (int c = 1; c <= this.cellcount; c++) {
                // Uses the constructor's conversion; keys count rows and columns from 1.
                int tsize = getFontIndex(2, columWidths.get(c - 1) / 8f / lb.scale, rowHeights.get(r - 1) / 8f / lb.scale);
                textsizemap.put(r + "," + c, tsize + "");
            }
        }
    }


    /**
     * Stretches the cached bitmap into the element's rectangle, so initView must have run first.
     */
    @Override
    public void draw(Canvas c) {
        super.draw(c);
        Rect rect = new Rect(0, 0, tempimg.getWidth(), tempimg.getHeight());
        RectF rectf = new RectF(this.left, this.top, this.left + this.width, this.top + this.height);

        c.drawBitmap(tempimg, rect, rectf, null);


        // Handles show only when selected and unlocked: one image centered on the right edge, one
        // centered on the bottom edge, and the delete image at the top-left corner, placed using
        // puvBitmap's size.
        if (isselected == true && isLock == 0) {

            float start = left + width - puhBitmap.getWidth() / 2;
            float top = this.top + this.height / 2 - puhBitmap.getHeight() / 2;
            float right = left + width + puhBitmap.getWidth() / 2;
            float bottom = this.top + this.height / 2 + puhBitmap.getHeight() / 2;
            Rect imgRect = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
            RectF rectF = new RectF(start, top, right, bottom);
            c.drawBitmap(puhBitmap, imgRect, rectF, null);

            float start2 = left + width / 2 - puvBitmap.getWidth() / 2;
            float top2 = this.top + this.height - puvBitmap.getHeight() / 2;
            float right2 = left + width / 2 + puvBitmap.getWidth() / 2;
            float bottom2 = this.top + this.height + puvBitmap.getHeight() / 2;
            Rect imgRect2 = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
            RectF rectF2 = new RectF(start2, top2, right2, bottom2);
            c.drawBitmap(puvBitmap, imgRect2, rectF2, null);


            float start3 = left - puvBitmap.getWidth() / 2;
            float top3 = this.top - puvBitmap.getHeight() / 2;
            float right3 = left + puvBitmap.getWidth() / 2;
            float bottom3 = this.top + puvBitmap.getHeight() / 2;
            Rect imgRect3 = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
            RectF rectF3 = new RectF(start3, top3, right3, bottom3);
            c.drawBitmap(deleteBitmap, imgRect3, rectF3, null);


        }
    }

    @Override
    public Element isscale(float x, float y) {
        float start = left + width - scaleImageWidth / 2;
        float top = this.top + this.height / 2 - scaleImageWidth / 2;
        float right = left + width + scaleImageWidth / 2;
        float bottom = this.top + this.height / 2 + scaleImageWidth / 2;
        RectF rightHandle = new RectF(start, top, right, bottom);
        if (x >= rightHandle.left && x <= rightHandle.right && y >= rightHandle.top && y <= rightHandle.bottom) {
            if (lb.isMunSelect == 1) {

                for (BaseElement temp : lb.Elements) {
                    if (temp.isselected) {
                        temp.zoomdirect = 0;
                    }
                }
            } else {
                this.zoomdirect = 0;
            }

            return this;
        }
        float start2 = left + width / 2 - scaleImageWidth / 2;
        float top2 = this.top + this.height - scaleImageWidth / 2;
        float right2 = left + width / 2 + scaleImageWidth / 2;
        float bottom2 = this.top + this.height + scaleImageWidth / 2;
        RectF bottomHandle = new RectF(start2, top2, right2, bottom2);
        if (x >= bottomHandle.left && x <= bottomHandle.right && y >= bottomHandle.top && y <= bottomHandle.bottom) {
            if (lb.isMunSelect == 1) {

                for (BaseElement temp : lb.Elements) {
                    if (temp.isselected) {
                        temp.zoomdirect = 1;
                    }
                }
            } else {
                this.zoomdirect = 1;

            }
            return this;
        }
        return null;
    }


}
