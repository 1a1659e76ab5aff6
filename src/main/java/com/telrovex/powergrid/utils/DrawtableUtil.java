/*
 * Static helpers for a table element drawn on an Android Canvas, where cells are addressed as
 * one-based "|(row,column)" entries joined into one selection string. Merged cells are kept as
 * hidden borders: rowmap maps a row to "|(c)" entries whose border with the next row is hidden at
 * column c, and colummap maps a column to "|(r)" entries whose border with the next column is
 * hidden at row r. Merging fills these maps from the element's selection and records a
 * TableMergeBean, splitting removes entries again, and the line-drawing methods skip the hidden
 * segments. A touch point is turned into a cell, widened across hidden borders, and cell text is
 * laid out over each block's merged width and height, then wrapped and aligned one line at a time.
 */
package com.telrovex.powergrid.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.telrovex.powergrid.bean.TableMergeBean;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.TableElement;
import com.telrovex.powergrid.ui.view.stv.tool.Global;
import com.telrovex.sdk.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All members are static and the class keeps no mutable state; each method reads or writes only
 * the TableElement, maps, lists, Paint or Canvas passed in.
 */
public class DrawtableUtil {
    private static final String TAG = "DrawtableUtil";

    /**
     * Records a hidden border for each pair of selected cells that share a row or column and sit
     * next to each other. For a pair in one row, the row number goes into colummap under the
     * smaller column; for a pair in one column, the column number goes into rowmap under the
     * smaller row. Example: "|(2,3)|(2,4)" adds "|(2)" to colummap["3"], while (1,1) with (1,3)
     * adds nothing. Unlike mergerectangle, the bounding rectangle is not filled in.
     */
    public static void dataFormatConversion(TableElement tableElement, String callarray) {
        // A leading "|" makes the first element empty, so "|(2,3)|(2,4)" splits into "", "(2,3)"
        // and "(2,4)".
        String[] s = callarray.split("\\|");//存放选中单元格表的网格定位标记数据
        // Because of that empty element, a single cell also passes this check; it then finds no
        // partner and adds nothing.
        if (s != null && s.length > 1) {//大于所以被连在一起
            for (int j = 0; j < s.length; j++) {
                // Only entries longer than two characters are parsed, which drops the empty
                // element left by the leading separator.
                if (s[j].length() > 2) {
                    // Parentheses are stripped in place, so when the inner loop meets an element
                    // that was already stripped, the replacements do nothing.
                    s[j] = s[j].replace("(", "");
                    s[j] = s[j].replace(")", "");
                    String[] cell = s[j].split(",");//包含自身一个网格的数据
                    // Every other entry is compared with this cell, so each adjacent pair is
                    // visited twice, once from each side; the duplicate check below keeps the
                    // second visit from adding a repeat.
                    for (int i = 0; i < s.length; i++) {
                        if (j != i && s[i].length() > 2) {
                            s[i] = s[i].replace("(", "");
                            s[i] = s[i].replace(")", "");
                            String[] otherCell = s[i].split(",");//每一个子项的X-Y轴数据
                            // Same row: the two cells can only be joined across a vertical border,
                            // which colummap stores.
                            if (otherCell[0].equals(cell[0])) {//如果X轴相等
                                // Only columns exactly one apart count as neighbours; the parts
                                // are parsed with Integer.valueOf, so a non-numeric part throws
                                // NumberFormatException.
                                if (Math.abs(Integer.valueOf(otherCell[1]) - Integer.valueOf(cell[1])) == 1) {
                                    // The border belongs to the left column of the pair, so the
                                    // key is whichever column number is smaller.
                                    if (Integer.valueOf(otherCell[1]) > Integer.valueOf(cell[1])) {
                                        //确认有连接
                                        String links = tableElement.colummap.get(cell[1]);
                                        // Scans the stored "|(r)" entries for this row number so a
                                        // row is listed at most once per column.
                                        boolean isNew = true;
                                        if (links != null && links.length() > 0) {
                                            String[] entries = links.split("\\|");
                                            for (String entry : entries) {
                                                // Each stored entry is compared whole after removing
                                                // its parentheses, so row 1 does not match an
                                                // existing row 11.
                                                if (isNew && entry.replace("(", "").replace(")", "").equals(cell[0])) {
                                                    isNew = false;
                                                }
                                            }
                                        }
                                        if (isNew) {
                                            // A null result means this column has no hidden
                                            // borders yet; the new value still begins with "|" so
                                            // every entry keeps the "|(n)" form that drawcolum and
                                            // gettableW search for.
                                            if (links != null) {
                                                tableElement.colummap.put(cell[1], links + "|(" + cell[0] + ")");
                                            } else {
                                                tableElement.colummap.put(cell[1], "|(" + cell[0] + ")");
                                            }
                                        }
                                    } else {
                                        //确认有链接
                                        String links = tableElement.colummap.get(otherCell[1]);
                                        boolean isNew = true;
                                        if (links != null && links.length() > 0) {
                                            String[] entries = links.split("\\|");
                                            for (String entry : entries) {
                                                if (isNew && entry.replace("(", "").replace(")", "").equals(cell[0])) {
                                                    isNew = false;
                                                }
                                            }
                                        }
                                        if (isNew) {
                                            if (links != null) {
                                                tableElement.colummap.put(otherCell[1], links + "|(" + cell[0] + ")");
                                            } else {
                                                tableElement.colummap.put(otherCell[1], "|(" + cell[0] + ")");
                                            }
                                        }

                                    }
                                }
                            } else if (otherCell[1].equals(cell[1])) {//Y轴相等
                                // Same column and rows one apart: the horizontal border between
                                // them is stored in rowmap under the upper, smaller row, holding
                                // the column number.
                                if (Math.abs(Integer.valueOf(otherCell[0]) - Integer.valueOf(cell[0])) == 1) {
                                    if (Integer.valueOf(otherCell[0]) > Integer.valueOf(cell[0])) {
                                        String links = tableElement.rowmap.get(cell[0]);
                                        boolean isNew = true;
                                        if (links != null && links.length() > 0) {
                                            String[] entries = links.split("\\|");
                                            for (String entry : entries) {
                                                if (isNew && entry.replace("(", "").replace(")", "").equals(cell[1])) {
                                                    isNew = false;
                                                }
                                            }
                                        }
                                        if (isNew) {
                                            if (links != null) {
                                                tableElement.rowmap.put(cell[0], links + "|(" + cell[1] + ")");
                                            } else {
                                                tableElement.rowmap.put(cell[0], "|(" + cell[1] + ")");
                                            }
                                        }
                                    } else {
                                        // Here the other cell is the upper one, so its row is the
                                        // key.
                                        String links = tableElement.rowmap.get(otherCell[0]);
                                        boolean isNew = true;
                                        if (links != null && links.length() > 0) {
                                            String[] entries = links.split("\\|");
                                            for (String entry : entries) {
                                                if (isNew && entry.replace("(", "").replace(")", "").equals(cell[1])) {
                                                    isNew = false;
                                                }
                                            }
                                        }
                                        if (isNew) {
                                            if (links != null) {
                                                tableElement.rowmap.put(otherCell[0], links + "|(" + cell[1] + ")");
                                            } else {
                                                tableElement.rowmap.put(otherCell[0], "|(" + cell[1] + ")");
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Merges the selected cells of a TableElement into one block. The selection is first turned
     * into neighbour links as in dataFormatConversion, then the smallest and largest selected row
     * and column are found and stored zero-based as a TableMergeBean, and mergerectangle hides
     * every border inside that rectangle and adds its cells to the selection. Example:
     * "|(2,3)|(3,4)" gives a bean for rows 1 to 2 and columns 2 to 3. The cast throws
     * ClassCastException for any other BaseElement.
     */
    public static void mergetable(BaseElement element) {
        TableElement tableElement = (TableElement) element;
        String[] s = tableElement.callarray.split("\\|");//存放选中单元格表的网格定位标记(row,col)
        // A selection of one cell also passes, giving a TableMergeBean that covers only that cell
        // and hiding no borders.
        if (s != null && s.length > 1) {//大于所以被连在一起
            List<String> tableRowList = new ArrayList<>();//所有选中的行
            List<String> tableColumList = new ArrayList<>();//所有选中的列
            for (int j = 0; j < s.length; j++) {
                if (s[j].length() > 2) {
                    s[j] = s[j].replace("(", "");
                    s[j] = s[j].replace(")", "");
                    String[] cell = s[j].split(",");//包含自身一个网格的数据
                    // Every selected cell's row and column are kept, duplicates included, only to
                    // find the extremes after sorting.
                    tableRowList.add(cell[0]);//行
                    tableColumList.add(cell[1]);//列

                    // Same neighbour linking as dataFormatConversion, run on the element's own
                    // selection string.
                    for (int i = 0; i < s.length; i++) {
                        if (j != i && s[i].length() > 2) {
                            s[i] = s[i].replace("(", "");
                            s[i] = s[i].replace(")", "");
                            String[] otherCell = s[i].split(",");//每一个子项的X-Y轴数据
                            if (otherCell[0].equals(cell[0])) {//如果行相等
                                if (Math.abs(Integer.valueOf(otherCell[1]) - Integer.valueOf(cell[1])) == 1) {
                                    if (Integer.valueOf(otherCell[1]) > Integer.valueOf(cell[1])) {
                                        //确认有连接
                                        String links = tableElement.colummap.get(cell[1]);
                                        boolean isNew = true;
                                        if (links != null && links.length() > 0) {
                                            String[] entries = links.split("\\|");
                                            for (String entry : entries) {
                                                if (isNew && entry.replace("(", "").replace(")", "").equals(cell[0])) {
                                                    isNew = false;
                                                }
                                            }
                                        }
                                        if (isNew) {
                                            if (links != null) {
                                                tableElement.colummap.put(cell[1], links + "|(" + cell[0] + ")");
                                            } else {
                                                tableElement.colummap.put(cell[1], "|(" + cell[0] + ")");
                                            }
                                        }
                                    } else {
                                        //确认有链接
                                        String links = tableElement.colummap.get(otherCell[1]);
                                        boolean isNew = true;
                                        if (links != null && links.length() > 0) {
                                            String[] entries = links.split("\\|");
                                            for (String entry : entries) {
                                                if (isNew && entry.replace("(", "").replace(")", "").equals(cell[0])) {
                                                    isNew = false;
                                                }
                                            }
                                        }
                                        if (isNew) {
                                            if (links != null) {
                                                tableElement.colummap.put(otherCell[1], links + "|(" + cell[0] + ")");
                                            } else {
                                                tableElement.colummap.put(otherCell[1], "|(" + cell[0] + ")");
                                            }
                                        }

                                    }
                                }
                            } else if (otherCell[1].equals(cell[1])) {//Y轴相等
                                if (Math.abs(Integer.valueOf(otherCell[0]) - Integer.valueOf(cell[0])) == 1) {
                                    if (Integer.valueOf(otherCell[0]) > Integer.valueOf(cell[0])) {
                                        String links = tableElement.rowmap.get(cell[0]);
                                        boolean isNew = true;
                                        if (links != null && links.length() > 0) {
                                            String[] entries = links.split("\\|");
                                            for (String entry : entries) {
                                                if (isNew && entry.replace("(", "").replace(")", "").equals(cell[1])) {
                                                    isNew = false;
                                                }
                                            }
                                        }
                                        if (isNew) {
                                            if (links != null) {
                                                tableElement.rowmap.put(cell[0], links + "|(" + cell[1] + ")");
                                            } else {
                                                tableElement.rowmap.put(cell[0], "|(" + cell[1] + ")");
                                            }
                                        }
                                    } else {
                                        String links = tableElement.rowmap.get(otherCell[0]);
                                        boolean isNew = true;
                                        if (links != null && links.length() > 0) {
                                            String[] entries = links.split("\\|");
                                            for (String entry : entries) {
                                                if (isNew && entry.replace("(", "").replace(")", "").equals(cell[1])) {
                                                    isNew = false;
                                                }
                                            }
                                        }
                                        if (isNew) {
                                            if (links != null) {
                                                tableElement.rowmap.put(otherCell[0], links + "|(" + cell[1] + ")");
                                            } else {
                                                tableElement.rowmap.put(otherCell[0], "|(" + cell[1] + ")");
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
            //对选中单元格的行和列,从小到大排序
            for (int i = 0; i < tableRowList.size(); i++) {
                for (int j = i + 1; j < tableRowList.size(); j++) {
                    // Exchange sort by integer value: any later element smaller than position i is
                    // swapped into it, so afterwards the first element is the smallest and the
                    // last the largest. Example: "3", "2", "2" ends as "2", "2", "3". Empty
                    // strings are never swapped.
                    if (!TextUtils.isEmpty(tableRowList.get(i)) && !TextUtils.isEmpty(tableRowList.get(j)) && Integer.valueOf(tableRowList.get(i)) > Integer.valueOf(tableRowList.get(j))) {
                        String temp = tableRowList.get(j);
                        tableRowList.set(j, tableRowList.get(i));
                        tableRowList.set(i, temp);
                        LogUtils.i(TAG, "xxxxxxxxxxxxxxxx" + i + "--" + j);
                    }
                }
            }
            for (int i = 0; i < tableColumList.size(); i++) {
                for (int j = i + 1; j < tableColumList.size(); j++) {
                    if (!TextUtils.isEmpty(tableColumList.get(i)) && !TextUtils.isEmpty(tableColumList.get(j)) && Integer.valueOf(tableColumList.get(i)) > Integer.valueOf(tableColumList.get(j))) {
                        String temp = tableColumList.get(j);
                        tableColumList.set(j, tableColumList.get(i));
                        tableColumList.set(i, temp);
                        LogUtils.i(TAG, "yyyyyyyyyyyyyyy" + i + "--" + j);
                    }
                }
            }
            int xmin = 0;
            int xmax = 0;
            int ymin = 0;
            int ymax = 0;
            // Selection coordinates are one-based while TableMergeBean holds zero-based bounds,
            // hence the subtraction; splittable compares against these bounds the same way.
            // Example: rows 2 and 3 become xMin 1 and xMax 2.
            xmin = Integer.valueOf(tableRowList.get(0)) - 1;
            xmax = Integer.valueOf(tableRowList.get(tableRowList.size() - 1)) - 1;
            ymin = Integer.valueOf(tableColumList.get(0)) - 1;
            ymax = Integer.valueOf(tableColumList.get(tableColumList.size() - 1)) - 1;
            // Clamping only changes anything for a row or column of 0 in the selection, which
            // would otherwise give -1.
            xmin = xmin < 0 ? 0 : xmin;
            xmax = xmax < 0 ? 0 : xmax;
            ymin = ymin < 0 ? 0 : ymin;
            ymax = ymax < 0 ? 0 : ymax;
            // The bean is appended without checking for an existing one that covers the same
            // cells.
            tableElement.mergeList.add(new TableMergeBean(xmin, xmax, ymin, ymax));
            // The links above only join selected cells that touch, so an L-shaped selection leaves
            // gaps; mergerectangle then hides every border in the whole bounding rectangle.
            mergerectangle(tableElement);

        }
    }

    /**
     * Undoes merges for the selected cells: removes from mergeList the beans whose zero-based
     * bounds contain a selected cell. For each of the four neighbours that is also in the
     * selection, it then deletes the hidden-border entry between them from rowmap or colummap.
     * Borders to neighbours outside the selection stay hidden. The cast fails for non-table
     * elements.
     */
    public static void splittable(BaseElement element) {
        TableElement tableElement = (TableElement) element;
        String[] s = tableElement.callarray.split("\\|");//存放选中单元格表的网格定位标记(row,col)
        Set<Integer> mergeIndx = new HashSet<>();

        for (int i = 0; i < s.length; i++) {
            // There is no count check here, unlike mergetable, so a single selected cell is split
            // as well.
            if (s[i].length() > 2) {
                s[i] = s[i].replace("(", "");
                s[i] = s[i].replace(")", "");
                String[] cell = s[i].split(",");//包含自身一个网格的数据
                //清楚合并数据
                for (int j = 0; j < tableElement.mergeList.size(); j++) {
                    TableMergeBean tableMergeBean = tableElement.mergeList.get(j);
                    // Cell coordinates are one-based and bean bounds zero-based, so one is
                    // subtracted before the inclusive range test.
                    if (Integer.valueOf(cell[0]) - 1 >= tableMergeBean.getxMin() && Integer.valueOf(cell[0]) - 1 <= tableMergeBean.getxMax() &&
                            Integer.valueOf(cell[1]) - 1 >= tableMergeBean.getyMin() && Integer.valueOf(cell[1]) - 1 <= tableMergeBean.getyMax()) {
                        tableElement.mergeList.remove(j);
                    }
                }

                //去掉上方连接
                String keyup = "|(" + String.valueOf(Integer.valueOf(cell[0]) - 1) + "," + String.valueOf(cell[1]) + ")";
                // The neighbour above is (row-1, column); their shared border is stored under the
                // upper row in rowmap, so this column's entry is removed there. Example: for (3,2)
                // with (2,2) also selected, "|(2)" is removed from rowmap["2"].
                int itemup = tableElement.callarray.indexOf(keyup);
                if (itemup != -1) {
                    String rowup = String.valueOf(Integer.valueOf(cell[0]) - 1);
                    String links = tableElement.rowmap.get(rowup);
                    if (links != null) {
                        // String.replace removes every occurrence of the entry, and the map keeps
                        // the shortened, possibly empty, value instead of dropping the key.
                        String remainingLinks = links.replace("|(" + cell[1] + ")", "");
                        tableElement.rowmap.put(rowup, remainingLinks);
                    }
                }
                //去掉下方连接
                String keydown = "|(" + String.valueOf(Integer.valueOf(cell[0]) + 1) + "," + String.valueOf(cell[1]) + ")";
                int itemdown = tableElement.callarray.indexOf(keydown);
                if (itemdown != -1) {
                    // For the neighbour below, the shared border is stored under this cell's own
                    // row.
                    String rowdown = cell[0];
                    String links = tableElement.rowmap.get(rowdown);
                    if (links != null) {
                        String remainingLinks = links.replace("|(" + cell[1] + ")", "");
                        tableElement.rowmap.put(rowdown, remainingLinks);
                    }
                }
                //去掉左边连接
                String keyleft = "|(" + String.valueOf(cell[0]) + "," + String.valueOf(Integer.valueOf(cell[1]) - 1) + ")";
                int itemleft = tableElement.callarray.indexOf(keyleft);

                if (itemleft != -1) {
                    // The neighbour on the left owns the shared vertical border, so its column is
                    // the colummap key and this cell's row is the entry removed.
                    String columleft = String.valueOf(Integer.valueOf(cell[1]) - 1);
                    String links = tableElement.colummap.get(columleft);
                    if (links != null) {
                        String remainingLinks = links.replace("|(" + cell[0] + ")", "");
                        tableElement.colummap.put(columleft, remainingLinks);
                    }
                }
                //去掉右边连接
                String keyright = "|(" + String.valueOf(cell[0]) + "," + String.valueOf(Integer.valueOf(cell[1]) + 1) + ")";
                int itemright = tableElement.callarray.indexOf(keyright);
                if (itemright != -1) {
                    // For the neighbour on the right, the border is stored under this cell's own
                    // column.
                    String columright = cell[1];
                    String links = tableElement.colummap.get(columright);
                    if (links != null) {
                        String remainingLinks = links.replace("|(" + cell[0] + ")", "");
                        tableElement.colummap.put(columright, remainingLinks);
                    }
                }

            }
        }
    }

    /**
     * Fills each selected cell with yellow, measuring from the canvas origin. The left edge of
     * column c is the sum of the first c-1 widths and the right edge adds width c; rows work the
     * same way. Example: widths 40, 50, 60 and cell (1,3) give x from 90 to 150. The caller's
     * paint is left in FILL style and yellow after the call.
     */
    public static void drawselectcall(String callarray, List<Float> columWidths, List<Float> rowHeights, Paint paint, Canvas canvas) {
        if (callarray != null && callarray != "") {
            String[] s = callarray.split("\\|");//包含自身一个网格的数据
            if (s.length > 0) {
                for (int i = 0; i < s.length; i++) {
                    if (s[i].length() > 2) {
                        s[i] = s[i].replace("(", "");
                        s[i] = s[i].replace(")", "");
                        String[] cell = s[i].split(",");
                        // The start values span column 1 and row 1, which the loops below leave
                        // unchanged when the cell is in the first column or row.
                        float selectw = 0.0f + columWidths.get(0);
                        float selecth1 = 0.0f;
                        float selecth = 0.0f + rowHeights.get(0);
                        float selectw1 = 0.0f;
                        // Each step after the first moves the left edge past the previous column
                        // and puts the right edge one column width further on.
                        for (int j = 0; j < Integer.valueOf(cell[1]); j++) {
                            if (j != 0) {
                                selectw1 = selectw1 + columWidths.get(j - 1);
                                selectw = selectw1 + columWidths.get(j);
                            }
                        }
                        for (int j = 0; j < Integer.valueOf(cell[0]); j++) {
                            if (j != 0) {
                                selecth1 = selecth1 + rowHeights.get(j - 1);
                                selecth = selecth1 + rowHeights.get(j);
                            }
                        }
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.YELLOW);
                        canvas.drawRect(new RectF(selectw1, selecth1, selectw, selecth), paint);
                    }

                }
            }
        }

    }


    /**
     * Draws the horizontal line under each of the first row rows, one segment per column, leaving
     * out segments listed in rowmap. Key j+1 is a one-based row, and each "|(c)" entry hides the
     * line under that row at column c, which is how merged cells lose their inner border. Example:
     * rowmap["1"] = "|(2)" leaves out the segment under row 1 across column 2. The top border is
     * not drawn here.
     */
    public static void drawrow(int row, ArrayMap<String, String> rowmap, List<Float> rowHeights, int columcount, Canvas canvas, List<Float> columWidths, Paint paint) {
        float starth = 0.0f;
        for (int j = 0; j < row; j++) {
            String links = rowmap.get(String.valueOf(j + 1));//存放当前行的选中格子数量，就是要截断的单元格数量
            String[] s = null;
            // A missing or empty entry leaves s null, and the whole line is drawn.
            if (!TextUtils.isEmpty(links) && links.length() > 0) {
                s = links.split("\\|");
            }
            // The row height is added before drawing, so each line sits at the bottom edge of row
            // j+1.
            starth = starth + rowHeights.get(j);
            float startw = 0.0f;
            for (int i = 0; i < columcount; i++) {
                if (s != null) {
                    boolean ishow = true;
                    for (int k = 0; k < s.length; k++) {
                        // Entries are stripped in place, so for later columns the replace calls do
                        // nothing; once a match is found the remaining entries are skipped.
                        if (ishow && !s[k].equals("")) {
                            s[k] = s[k].replace("(", "");
                            s[k] = s[k].replace(")", "");
                            if (i + 1 == Integer.valueOf(s[k])) {
                                ishow = false;
                            }
                        }
                    }
                    if (ishow) {
                        canvas.drawLine(startw, starth, startw + columWidths.get(i), starth, paint);
                    }
                    // x advances whether or not the segment was drawn, so later segments stay
                    // aligned with their columns.
                    startw = startw + columWidths.get(i);
                } else {
                    canvas.drawLine(startw, starth, startw + columWidths.get(i), starth, paint);
                    startw = startw + columWidths.get(i);
                }
            }
        }
    }


    /**
     * Vertical counterpart of drawrow: draws the line at the right edge of each column, split per
     * row, and skips the rows listed in colummap under that one-based column. Example:
     * colummap["3"] = "|(1)" hides the border between columns 3 and 4 in row 1. The left border is
     * not drawn here.
     */
    public static void drawcolum(int columcount, ArrayMap<String, String> columummap, List<Float> columWidths, int row, Canvas canvas, List<Float> rowHeights, Paint paint) {
        float startw = 0.0f;
        for (int i = 0; i < columcount; i++) {
            String links = columummap.get(String.valueOf(i + 1));//存放当前列的选中格子数量，就是要截断的单元格数量
            String[] s = null;
            if (links != null && links.length() > 0) {
                s = links.split("\\|");
            }
            // The width is added first, so the line is placed at the right edge of column i+1.
            startw = startw + columWidths.get(i);
            float starth = 0.0f;
            for (int j = 0; j < row; j++) {
                if (s != null) {
                    boolean ishow = true;
                    for (int k = 0; k < s.length; k++) {
                        if (ishow && !s[k].equals("")) {
                            s[k] = s[k].replace("(", "");
                            s[k] = s[k].replace(")", "");
                            // The one-based row j+1 is compared with each stored row number; a
                            // match hides this segment.
                            if (j + 1 == Integer.valueOf(s[k])) {
                                ishow = false;
                            }
                        }
                    }
                    if (ishow) {
                        canvas.drawLine(startw, starth, startw, starth + rowHeights.get(j), paint);
                    }
                    starth = starth + rowHeights.get(j);
                } else {
                    canvas.drawLine(startw, starth, startw, starth + rowHeights.get(j), paint);
                    starth = starth + rowHeights.get(j);
                }

            }
        }
    }


    /**
     * Draws the text of every cell. Cell keys are one-based "row,column" strings, and each map may
     * give a per-cell value for line spacing, typeface, alignment, letter spacing, font size index
     * and the four style flags, falling back to the element's defaults. With autoBreak equal to 1,
     * text wraps within the merged width and height from gettableW and gettableH and is centred
     * vertically; otherwise the characters run along one line at the row's top offset. One Paint
     * is shared by all cells, so settings are reassigned before each cell's text is drawn.
     */
    public static void drawcontent(TableElement tableElement, int row, int columcount, ArrayMap<String, String> hashtable,
                                   ArrayMap<String, String> alignhashtable, List<Float> rowHeights, List<Float> columWidths,
                                   Canvas canvas, Label label) {
        // The element-wide style set here is replaced per cell below once a cell has text, with
        // these same fields as the fallback.
        Paint paint = new Paint();
        paint.setFakeBoldText(tableElement.fontBlod == 0 ? false : true);
        paint.setTextSkewX(tableElement.fontItalic == 0 ? 0 : -0.25f);
        paint.setUnderlineText(tableElement.fontUnderline == 0 ? false : true);
        paint.setStrikeThruText(tableElement.fontDelete == 0 ? false : true);
        // Both cursors start inset by strokeWidth*8*scale; after the first row and column half of
        // that inset is taken back at the end of the loops.
        float starth = tableElement.strokeWidth * 8 * tableElement.scale;
        for (int i = 1; i < row + 1; i++) {
            Float textWidth = 0f;
            float startw = tableElement.strokeWidth * 8 * tableElement.scale;
            for (int j = 1; j < columcount + 1; j++) {


                //行间距----------
                String textRowSpace = tableElement.textRowmap.get(i + "," + j);
                // A missing line-spacing entry means 0; the stored value is later multiplied by 8
                // and the label scale.
                if (!TextUtils.isEmpty(textRowSpace)) {
                    textWidth = Float.parseFloat(textRowSpace);
                } else {
                    textWidth = 0f;
                }
                //字体
                Typeface typeface = tableElement.textFont.get(i + "," + j);
                // A null typeface from the map goes straight to Paint.setTypeface, which resets
                // the paint to the default typeface.
                paint.setTypeface(typeface);
                //对齐方式
                String alignValue = alignhashtable.get(i + "," + j);
                // Alignment codes are 0 left (also when absent), 1 centre, 2 right and 3
                // justified, as handled in drawtext.
                int aligntype = 0;
                if (alignValue != null) {
                    aligntype = Integer.parseInt(alignValue);
                }
                //取出设置的字符间距值
                String textspace = tableElement.textlinemap.get(i + "," + j);
                //字符间距
                double spaceSize = 0;
                if (textspace != null) {
                    // Letter spacing is scaled with label.scale, while the stroke insets use
                    // tableElement.scale.
                    spaceSize = Double.valueOf(textspace) * 8 * label.scale;
                }
                String alternats = hashtable.get(i + "," + j);
                // Cells with no text entry draw nothing; the cursors still advance below.
                if (alternats != null) {
                    float ptsize = tableElement.fontSize;
                    String textsize = tableElement.textsizemap.get(i + "," + j);
                    if (textsize != null) {
                        // A stored size is an index into Global.fontSize, not a size; the
                        // looked-up value is scaled like the spacing.
                        ptsize = Global.fontSize[Integer.valueOf(textsize)] * 8 * label.scale;
                    }
                    // The scaled line spacing is written into the element's shared textRowSpace
                    // field, so after this method it holds the value of the last cell that had
                    // text.
                    tableElement.textRowSpace = textWidth * 8 * label.scale;

                    String textB = tableElement.textBmap.get(i + "," + j);
                    // Each style flag is 0 for off; any other stored value turns it on.
                    int textBold = textB == null ? tableElement.fontBlod : Integer.valueOf(textB);
                    paint.setFakeBoldText(textBold == 0 ? false : true);

                    String textI = tableElement.textImap.get(i + "," + j);
                    int textItalic = textI == null ? tableElement.fontItalic : Integer.valueOf(textI);
                    paint.setTextSkewX(textItalic == 0 ? 0 : -0.25f);

                    String textU = tableElement.textUmap.get(i + "," + j);
                    int textUnderline = textU == null ? tableElement.fontUnderline : Integer.valueOf(textU);
                    paint.setUnderlineText(textUnderline == 0 ? false : true);

                    String textD = tableElement.textDmap.get(i + "," + j);
                    int textDelete = textD == null ? tableElement.fontDelete : Integer.valueOf(textD);
                    paint.setStrikeThruText(textDelete == 0 ? false : true);

                    paint.setTextSize(ptsize);

                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // Line height from ascent to descent, used only for the vertical centring;
                    // line advances below use ptsize plus spacing instead.
                    float fontHeight = fm.descent - fm.ascent;

                    if (tableElement.autoBreak == 1) {//自动换行
                        char[] str = alternats.toCharArray();
                        float setheight = gettableH(i, j, tableElement);
                        float setwidth = gettableW(i, j, tableElement);

                        // The stroke inset is taken off both extents before measuring, so the text
                        // is laid out inside the cell borders.
                        setwidth = setwidth - tableElement.strokeWidth * 8 * tableElement.scale;
                        setheight = setheight - tableElement.strokeWidth * 8 * tableElement.scale;
                        // Estimated line count from gettext_rows; it sets the vertical centring
                        // and, for Arabic or Khmer, whether a last line past the bottom limit is
                        // still drawn.
                        int text_rows = gettext_rows(setwidth, str, tableElement, paint);//文本行数
                        // Baseline limit checked at the line breaks below.
                        float textstarth = starth + setheight - (tableElement.strokeWidth * 8 * tableElement.scale);
                        // Starting at minus the spacing cancels the spacing added with the first
                        // character, so a full line measures n widths plus n-1 spacings.
                        double currentX = -spaceSize;
                        // Vertical centring: the block of text_rows lines is fontHeight plus
                        // spacing per line less one trailing spacing. Example: cell height 100,
                        // two lines, fontHeight 30, spacing 5 and ptsize 24 give (100 - 65) / 2 +
                        // 24 = 41.5 as the first baseline below the cell top.
                        float currentY = (setheight - (text_rows * (fontHeight + tableElement.textRowSpace) - tableElement.textRowSpace)) / 2 + ptsize;
                        // When the text block is taller than the cell, the first baseline is
                        // pinned at ptsize below the top.
                        if (!(currentY > ptsize)) {
                            currentY = ptsize;
                        }
                        // Converts the offset within the cell into canvas coordinates.
                        currentY = currentY + starth;
                        StringBuilder drawText = new StringBuilder();//保存绘制区域内的文本
                        // Text outside Arabic and Khmer is placed one character at a time so the
                        // letter spacing can be inserted; Arabic and Khmer runs are passed as
                        // whole strings so Canvas.drawText shapes each run together.
                        if (!tableElement.isArab && !StringUtils.textContainsKhmer(alternats)) {
                            float textX = startw;//用于累加字符间距和字符宽度数值
                            for (int m = 0; m < str.length; m++) {
                                // A newline starts a new line: the baseline moves down one line,
                                // and for non-left alignment the buffered previous line is drawn
                                // at the old baseline.
                                if (str[m] == '\n') {//下一个字符是换行
                                    currentY = currentY + tableElement.textRowSpace + ptsize;
                                    // Once the next baseline passes the limit, the rest of the
                                    // cell's text is not drawn.
                                    if (currentY > textstarth) {
                                        break;
                                    }

                                    // Left-aligned text has already been drawn character by
                                    // character; other alignments need the whole line to place it,
                                    // so they buffer characters and flush here.
                                    if (aligntype != 0) {//对齐方式不为左对齐
                                        drawtext(tableElement, drawText.toString(), aligntype, setwidth,
                                                canvas, startw, currentY - ptsize - tableElement.textRowSpace, spaceSize, paint);
                                        drawText.setLength(0);
                                    }
                                    // Both the width counter and the drawing x go back to the
                                    // start of the line.
                                    currentX = 0.0D;
                                    textX = startw;
                                } else {
                                    float charWidth = tableElement.getContentWidth(paint, String.valueOf(str[m]));
                                    // currentX is the line width so far, this character included,
                                    // compared with the available width.
                                    currentX = currentX + (charWidth + spaceSize);//当前字符的X轴总位置
                                    // The first character of the text is always kept on the first
                                    // line, even if it alone is wider than the cell.
                                    if ((currentX < setwidth) || m == 0) {
                                        if (aligntype != 0) {//对齐方式不为左对齐
                                            // A too-wide first character under non-left alignment
                                            // is drawn on its own and not buffered; the next
                                            // character then overflows and opens a new line.
                                            if (m == 0 && currentX > setwidth) {
                                                //非左对齐 并且 首个字符超长就单独绘制
                                                drawtext(tableElement, String.valueOf(str[m]), aligntype, setwidth,
                                                        canvas, startw, currentY, spaceSize, paint);
                                            } else {
                                                drawText.append(str[m]);
                                            }
                                        } else {
                                            // Left alignment draws immediately at the running x
                                            // position textX.
                                            canvas.drawText(String.valueOf(str[m]), textX, currentY, paint);
                                        }
                                        textX = (float) (textX + (tableElement.getContentWidth(paint, String.valueOf(str[m]))
                                                + spaceSize));
                                    } else {
                                        // Overflow: this character opens the next line, so the
                                        // width counter restarts at its width without spacing, and
                                        // the baseline drops by ptsize plus the line spacing.
                                        currentX = tableElement.getContentWidth(paint, String.valueOf(str[m]));
                                        currentY = currentY + ptsize + tableElement.textRowSpace;
                                        if (aligntype != 0) {//对齐方式不为左对齐
                                            // For buffered alignments the finished line is drawn
                                            // at the previous baseline and the buffer restarts
                                            // with this character, but only while the new baseline
                                            // is within the limit.
                                            if (currentY <= textstarth) {
                                                drawtext(tableElement, drawText.toString(), aligntype, setwidth,
                                                        canvas, startw, currentY - ptsize - tableElement.textRowSpace, spaceSize, paint);
                                                drawText = drawText.replace(0, drawText.length(), String.valueOf(str[m]));
                                            }
                                        } else {
                                            // Left alignment draws the character at the start of
                                            // the new line.
                                            canvas.drawText(String.valueOf(str[m]), startw, currentY, paint);
                                        }
                                        textX = (float) (tableElement.getContentWidth(paint, String.valueOf(str[m])) + startw
                                                + spaceSize);
                                    }
                                }
                            }
                            // Draws the last buffered line at the current baseline.
                            if (aligntype != 0 && drawText.toString().length() > 0) {
                                drawtext(tableElement, drawText.toString(), aligntype, setwidth,
                                        canvas, startw, currentY, spaceSize, paint);
                            }
                        } else {
                            // Arabic and Khmer: characters collect in drawText and whole runs go
                            // to drawtext, which places them by measuring the complete string.
                            for (int m = 0; m < str.length; m++) {
                                //阿拉伯语
                                if (str[m] == '\n') {//下一个字符是换行
                                    currentY = currentY + ptsize + tableElement.textRowSpace;
                                    if (currentY > textstarth) {
                                        break;
                                    }
                                    // This path flushes on every newline whatever the alignment,
                                    // since nothing is drawn per character here.
                                    drawtext(tableElement, drawText.toString(), aligntype, setwidth,
                                            canvas, startw, currentY - ptsize - tableElement.textRowSpace, spaceSize, paint);
                                    drawText.setLength(0);
                                } else {
                                    // Wraps before adding a character that would push the measured
                                    // run past the width; letter spacing is not part of this
                                    // measure.
                                    float runWidth = tableElement.getContentWidth(paint, drawText.toString());//绘制区域已包含字符串的宽度
                                    float nextCharWidth = tableElement.getContentWidth(paint, String.valueOf(str[m]));//下一个字符宽度
                                    if (runWidth > setwidth - nextCharWidth) {
                                        drawtext(tableElement, drawText.toString(), aligntype, setwidth,
                                                canvas, startw, currentY, spaceSize, paint);
                                        drawText.setLength(0);
                                        drawText.append(str[m]);
                                        // A wrapped line moves the baseline down by ptsize, and
                                        // drawing stops once it passes the limit.
                                        currentY = currentY + ptsize;
                                        if (currentY > textstarth) {
                                            break;
                                        }
                                    } else {
                                        drawText.append(str[m]);
                                    }
                                }
                            }
                            // The remaining run is drawn if it fits above the limit, or in any
                            // case when the text was estimated at one line, so short text in a low
                            // cell still shows.
                            if (drawText.toString().length() > 0 && (currentY <= textstarth || text_rows <= 1)) {
                                drawtext(tableElement, drawText.toString(), aligntype, setwidth,
                                        canvas, startw, currentY, spaceSize, paint);
                                drawText.setLength(0);
                            }
                        }
                    } else {
                        // Without autoBreak nothing wraps: each character is placed after the
                        // previous one's width plus letter spacing, with no width limit.
                        char[] a = alternats.toCharArray();
                        //计算字符宽度并绘制
                        float textX = startw;
                        for (int k = 0; k < a.length; k++) {
                            // The baseline here is the row's top offset starth itself, not a
                            // centred position.
                            canvas.drawText(String.valueOf(a[k]), textX, starth, paint);
                            textX = (float) (textX + (tableElement.getContentWidth(paint, String.valueOf(a[k])) + spaceSize));//当前字符X轴位置
                        }
                    }
                }
                // When the row or column count exceeds the size lists, the cursor stops advancing
                // past their end instead of reading out of range.
                if (j - 1 < columWidths.size()) {
                    startw = startw + columWidths.get(j - 1);
                }
                // After the first column the x cursor gives back half the initial inset, so from
                // the second column on, text starts strokeWidth*4*scale past the column's left
                // edge, against strokeWidth*8*scale in the first column.
                if (j == 1) {
                    startw = startw - tableElement.strokeWidth * 4 * tableElement.scale;
                }
            }
            if (i - 1 < rowHeights.size()) {
                starth = starth + rowHeights.get(i - 1);
            }
            // Same adjustment for rows: text from the second row on starts half an inset below the
            // row's top edge.
            if (i == 1) {
                starth = starth - tableElement.strokeWidth * 4 * tableElement.scale;
            }
        }
    }

    /**
     * Hit test. Returns "|(a,b)" with the one-based indices of the row and column that contain the
     * point x, y. Cell edges are exclusive, and a point outside every cell gives 0.
     */
    public static String callcontext(float x, float y, float top, float left, int rowcount, List<Float> rowHeights, int columcount, List<Float> columWidths, int clockwise) {
        String callarray = "";
        float smallwidth = 0.0f;
        float smallheight = 0.0f;
        // Copies are taken so the turning below never reorders the caller's lists.
        List<Float> m_rowHeights = new ArrayList<>();
        List<Float> m_columWidths = new ArrayList<>();
        m_rowHeights.addAll(rowHeights);
        m_columWidths.addAll(columWidths);
        // Number of whole quarter turns in clockwise.
        int itemcount = clockwise / 90;
        // Each quarter turn swaps the two lists and reverses both. Example: rows 10, 20 with
        // columns 5, 6, 7 become rows 7, 6, 5 and columns 20, 10 after one turn.
        for (int i = 0; i < itemcount; i++) {
            List<Float> m_rowHeights1 = new ArrayList<>();
            m_rowHeights1.addAll(m_rowHeights);
            m_rowHeights.clear();
            Collections.reverse(m_columWidths);
            m_rowHeights.addAll(m_columWidths);
            m_columWidths.clear();
            Collections.reverse(m_rowHeights1);
            m_columWidths.addAll(m_rowHeights1);
        }
        // Rows are scanned top to bottom, adding each height to top; both branches give i+1 when y
        // lies strictly inside row i, and the index stays 0 otherwise. Example: top 10, heights 20
        // and 30 and y 35 fall in (30, 60), giving row 2.
        for (int i = 0; i < m_rowHeights.size(); i++) {
            if (i == 0 && top < y && y < top + m_rowHeights.get(i)) {
                smallheight = 1.0f;
            } else if (i != 0 && top < y && y < top + m_rowHeights.get(i)) {
                smallheight = i + 1;
            }
            top = top + m_rowHeights.get(i);
        }
        for (int i = 0; i < m_columWidths.size(); i++) {
            if (i == 0 && left < x && x < left + m_columWidths.get(i)) {
                smallwidth = 1;
            } else if (i != 0 && left < x && x < left + m_columWidths.get(i)) {
                smallwidth = i + 1;
            }
            left = left + m_columWidths.get(i);
        }
        // The float indices are cast back to int; they refer to the turned lists until
        // coordinateTransformation maps them back to table rows and columns.
        callarray = "|(" + (int) smallheight + "," + (int) smallwidth + ")";
        // The counts are passed in the order coordinateTransformation declares, columns before
        // rows.
        callarray = coordinateTransformation(callarray, clockwise, columcount, rowcount);
        return callarray;
    }

    //坐标转换
    static String coordinateTransformation(String calls, int angle, int columcount, int rowcount) {
        // Maps "|(row,column)" entries from a turned layout back to table coordinates; empty input
        // or angle 0 is returned unchanged.
        if (TextUtils.isEmpty(calls) || angle == 0) {
            return calls;
        }
        String callarray = "";
        String[] s = calls.split("\\|");
        for (int k = 0; k < s.length; k++) {
            if (s[k].length() > 2) {
                s[k] = s[k].replace("(", "");
                s[k] = s[k].replace(")", "");
                String[] cell = s[k].split(",");
                // For 90, row = rowcount - column + 1 and column = row. Example with 4 rows and 3
                // columns: (1,2) becomes (3,1).
                if (angle == 90) {
                    callarray = callarray + "|(" + (rowcount - Integer.valueOf(cell[1]) + 1) + "," + cell[0] + ")";
                } else if (angle == 180) {
                    // For 180 both are mirrored: (1,2) becomes (4,2) for 4 rows and 3 columns.
                    callarray = callarray + "|(" + (rowcount - Integer.valueOf(cell[0]) + 1) + "," + (columcount - Integer.valueOf(cell[1]) + 1) + ")";
                } else if (angle == 270) {
                    // For 270, row = column and column = columcount - row + 1: (1,2) becomes (2,3)
                    // for 3 columns.
                    callarray = callarray + "|(" + cell[1] + "," + (columcount - Integer.valueOf(cell[0]) + 1) + ")";
                }
            }
        }
        // An angle other than 0, 90, 180 or 270 matches no branch and gives an empty string.
        return callarray;
    }

    /**
     * Extends a touched cell set s across hidden borders so a merged block is selected or
     * deselected together. With flag 1, each direct neighbour of a cell in s that is joined by a
     * rowmap or colummap entry and not yet in callarray is appended; with flag 2, joined
     * neighbours that are in callarray are appended. Neighbours found this way are not expanded
     * again in the same call. Example: empty selection, s "|(1,1)", rowmap["1"] = "|(1)" and flag
     * 1 return "|(1,1)|(2,1)".
     */
    public static String getmergecall(String callarray, String s, ArrayMap<String, String> rowmap, ArrayMap<String, String> columummap, int flag) {
        boolean isselect = false;
        // When selecting a cell that is already selected, s itself is stripped from the result at
        // the end, so only newly joined neighbours are returned.
        if (callarray.indexOf(s) != -1 && flag == 1) {
            isselect = true;
        }
        String str = s;
        if (s != null && s != "") {
            String[] cells = s.split("\\|");//包含自身一个网格的数据
            // Working copy of the selection: neighbours added or removed here update it, so a
            // neighbour reached from two touched cells is reported once.
            String callarrays = callarray;
            for (int i = 0; i < cells.length; i++) {
                if (cells[i].length() > 2) {
                    cells[i] = cells[i].replace("(", "");
                    cells[i] = cells[i].replace(")", "");
                    String[] cell = cells[i].split(",");
                    // Entries without a comma are skipped instead of failing on cell[1].
                    if (cell.length < 2) {
                        continue;
                    }
                    // The border above the cell is stored under row-1 in rowmap; if it lists this
                    // column, the cell above belongs to the same block.
                    String linksUp = rowmap.get(String.valueOf(Integer.valueOf(cell[0]) - 1));//当前行上面一行的选中格子数量
                    String[] rowup = null;
                    if (linksUp != null && linksUp.length() > 0) {
                        rowup = linksUp.split("\\|");
                    }

                    if (rowup != null) {
                        for (int j = 0; j < rowup.length; j++) {
                            if (!rowup[j].equals("")) {
                                rowup[j] = rowup[j].replace("(", "");
                                rowup[j] = rowup[j].replace(")", "");
                                if (cell[1].equals(rowup[j])) {
                                    String key = "|(" + String.valueOf(Integer.valueOf(cell[0]) - 1) + "," + String.valueOf(cell[1]) + ")";
                                    if (flag == 1) {//选中单元格
                                        int item1 = callarrays.indexOf(key);
                                        // flag 1 adds the neighbour only when it is not selected
                                        // yet.
                                        if (item1 == -1) {
                                            str = str + key;
                                            callarrays = callarrays + key;
                                        }
                                    } else if (flag == 2) {//取消选中单元格
                                        // flag 2 reports the neighbour only if it is currently
                                        // selected, and takes it out of the working copy so it is
                                        // not reported twice.
                                        int item1 = callarrays.indexOf(key);
                                        if (item1 != -1) {
                                            str = str + key;
                                            callarrays = callarrays.replace(key, "");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The border below is stored under the cell's own row.
                    String linksDown = rowmap.get(cell[0]);//当前行下面一行的选中格子数量
                    String[] rowdown = null;
                    if (linksDown != null && linksDown.length() > 0) {
                        rowdown = linksDown.split("\\|");
                    }

                    if (rowdown != null) {
                        for (int j = 0; j < rowdown.length; j++) {
                            if (!rowdown[j].equals("")) {
                                rowdown[j] = rowdown[j].replace("(", "");
                                rowdown[j] = rowdown[j].replace(")", "");
                                if (cell[1].equals(rowdown[j])) {
                                    String key = "|(" + String.valueOf(Integer.valueOf(cell[0]) + 1) + "," + String.valueOf(cell[1]) + ")";
                                    if (flag == 1) {//选中单元格
                                        int item1 = callarrays.indexOf(key);
                                        if (item1 == -1) {
                                            str = str + key;
                                            callarrays = callarrays + key;
                                        }
                                    } else if (flag == 2) {//取消选中单元格
                                        int item1 = callarrays.indexOf(key);
                                        if (item1 != -1) {
                                            str = str + key;
                                            callarrays = callarrays.replace(key, "");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The border to the left is stored under column-1 in colummap and lists this
                    // row when hidden.
                    String linksLeft = columummap.get(String.valueOf(Integer.valueOf(cell[1]) - 1));//当前列左面一列的选中格子数量
                    String[] columleft = null;
                    if (linksLeft != null && linksLeft.length() > 0) {
                        columleft = linksLeft.split("\\|");
                    }

                    if (columleft != null) {
                        for (int j = 0; j < columleft.length; j++) {
                            if (!columleft[j].equals("")) {
                                columleft[j] = columleft[j].replace("(", "");
                                columleft[j] = columleft[j].replace(")", "");
                                if (cell[0].equals(columleft[j])) {
                                    String key = "|(" + cell[0] + "," + String.valueOf(Integer.valueOf(cell[1]) - 1) + ")";
                                    if (flag == 1) {//选中单元格
                                        int item1 = callarrays.indexOf(key);
                                        if (item1 == -1) {
                                            str = str + key;
                                            callarrays = callarrays + key;
                                        }
                                    } else if (flag == 2) {//取消选中单元格
                                        int item1 = callarrays.indexOf(key);
                                        if (item1 != -1) {
                                            str = str + key;
                                            callarrays = callarrays.replace(key, "");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The border to the right is stored under the cell's own column.
                    String linksRight = columummap.get(cell[1]);//当前列右面一列的选中格子数量
                    String[] columright = null;
                    if (linksRight != null && linksRight.length() > 0) {
                        columright = linksRight.split("\\|");
                    }

                    if (columright != null) {
                        for (int j = 0; j < columright.length; j++) {
                            if (!columright[j].equals("")) {
                                columright[j] = columright[j].replace("(", "");
                                columright[j] = columright[j].replace(")", "");
                                if (cell[0].equals(columright[j])) {
                                    String key = "|(" + cell[0] + "," + String.valueOf(Integer.valueOf(cell[1]) + 1) + ")";
                                    if (flag == 1) {//选中单元格
                                        int item1 = callarrays.indexOf(key);
                                        if (item1 == -1) {
                                            str = str + key;
                                            callarrays = callarrays + key;
                                        }
                                    } else if (flag == 2) {//取消选中单元格
                                        int item1 = callarrays.indexOf(key);
                                        if (item1 != -1) {
                                            str = str + key;
                                            callarrays = callarrays.replace(key, "");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // str begins with s, so this takes out the touched entries and leaves the appended
            // neighbours.
            if (isselect) {
                str = str.replace(s, "");
            }
            // When deselecting, touched cells that are not in the selection are dropped from the
            // result, so only selected cells come back.
            if (flag == 2) {
                String[] ss = s.split("\\|");//被选中的所有网格
                for (int i = 0; i < ss.length; i++) {
                    if (ss[i].length() > 2) {
                        String key = "|" + ss[i];
                        int item1 = callarray.indexOf(key);
                        if (item1 == -1) {
                            str = str.replace(key, "");
                        }
                    }
                }
            }
        }
        return str;
    }


    /**
     * Draws one line of text at baseline starth inside a box setwidth wide starting at startw, by
     * alignment code: 0 left, 1 centre, 2 right, 3 justified; any other code draws nothing. Arabic
     * or Khmer text, or any text when isArab is set, is measured and drawn as one string, without
     * letter spacing, and justified falls back to centred. Other text is drawn one character at a
     * time with spaceSize between characters.
     */
    private static void drawtext(TableElement tableElement, String text, int aligntype,
                                 float setwidth, Canvas canvas, float startw, float starth,
                                 double spaceSize, Paint paint) {
        char[] a = text.toCharArray();//绘制区域内每一个字符都进行绘制
        switch (aligntype) {
            case 1:///居中对齐
                if (tableElement.isArab || StringUtils.textContainsKhmer(text)) {
                    canvas.drawText(text, startw + (setwidth - tableElement.getContentWidth(paint, text)) / 2, starth, paint);
                } else {
                    // Centring counts the letter spacing between characters. Example: width 100,
                    // text 40 wide, 3 characters and spacing 5 give (100 - 40 - 10) / 2 = 25, so
                    // the first character starts 25 past startw.
                    float textX = (float) (startw + ((setwidth - tableElement.getContentWidth(paint, text)) - ((a.length - 1) * spaceSize)) / 2);//起始位置
                    for (int ii = 0; ii < a.length; ii++) {
                        canvas.drawText(String.valueOf(a[ii]), textX, starth, paint);
                        textX = (float) (textX + (tableElement.getContentWidth(paint, String.valueOf(a[ii])) + spaceSize));
                    }
                }
                break;
            case 2: //右对齐
                if (tableElement.isArab || StringUtils.textContainsKhmer(text)) {
                    canvas.drawText(text, startw + (setwidth - tableElement.getContentWidth(paint, text)), starth, paint);
                } else {
                    // Right alignment ends the last character at startw + setwidth; with the same
                    // numbers the text starts 50 past startw.
                    float textX = (float) (startw + ((setwidth - tableElement.getContentWidth(paint, text)) - ((a.length - 1) * spaceSize)));
                    for (int ii = 0; ii < a.length; ii++) {
                        canvas.drawText(String.valueOf(a[ii]), textX, starth, paint);
                        textX = (float) (textX + (tableElement.getContentWidth(paint, String.valueOf(a[ii])) + spaceSize));
                    }
                }

                break;
            case 3: //两端对齐
                if (tableElement.isArab || StringUtils.textContainsKhmer(text)) {//阿拉伯语和高棉语居中
                    canvas.drawText(text, startw + (setwidth - tableElement.getContentWidth(paint, text)) / 2, starth, paint);
                } else {
                    // The free width is spread evenly between characters and spaceSize is not
                    // used. Example: width 100, text 70 wide and 4 characters give a gap of 10.
                    // With one character this is a float division by 0, which throws nothing, and
                    // that character is drawn at startw before the gap is used.
                    float gap = (float) ((setwidth - tableElement.getContentWidth(paint, text)) / (a.length - 1));//算出两个字符之间的空位
                    float textX = startw;//起始位置
                    for (int ii = 0; ii < a.length; ii++) {
                        canvas.drawText(String.valueOf(a[ii]), textX, starth, paint);
                        textX = textX + (tableElement.getContentWidth(paint, String.valueOf(a[ii])) + gap);
                    }
                }

                break;
            case 0:
                //左对齐
                if (tableElement.isArab || StringUtils.textContainsKhmer(text)) {
                    // Arabic or Khmer text is drawn as one string starting at the left edge.
                    canvas.drawText(text, startw, starth, paint);
                    break;
                } else {
                    // startw is a parameter copy, so advancing it here does not affect the caller.
                    for (int m = 0; m < a.length; m++) {
                        canvas.drawText(String.valueOf(a[m]), startw, starth, paint);
                        startw = (float) (startw + (tableElement.getContentWidth(paint, String.valueOf(a[m])) + spaceSize));
                    }
                }
                break;
        }
    }

    /**
     * Fills in the bounding rectangle of the current selection. For every cell inside it, the
     * border with the next row is hidden unless the cell is on the rectangle's last row, the
     * border with the next column unless it is on the last column, and the cell is appended to
     * callarray if missing. Example: selection (2,3) and (3,4) hides rowmap["2"] at columns 3 and
     * 4 and colummap["3"] at rows 2 and 3, and adds (2,4) and (3,3).
     */
    private static void mergerectangle(TableElement tableElement) {
        String[] s = tableElement.callarray.split("\\|");//包含自身一个网格的数据
        int xstart = 0;//X轴起点
        int xend = 0;//X轴终点
        int ystart = 0;//Y轴起点
        int yend = 0;//Y轴终点
        for (int ii = 0; ii < s.length; ii++) {
            if (s[ii].length() > 2) {
                s[ii] = s[ii].replace("(", "");
                s[ii] = s[ii].replace(")", "");
                String[] cell = s[ii].split(",");
                int cellRow = Integer.valueOf(cell[0]);
                int cellColumn = Integer.valueOf(cell[1]);
                // Selection coordinates start at 1, so 0 marks a bound not set yet, and the first
                // parsed cell seeds all four.
                if (xstart == 0) {
                    xstart = cellRow;
                }
                if (xend == 0) {
                    xend = cellRow;
                }

                if (ystart == 0) {
                    ystart = cellColumn;
                }
                if (yend == 0) {
                    yend = cellColumn;
                }
                if (cellRow < xstart) {
                    xstart = cellRow;
                }
                if (cellRow > xend) {
                    xend = cellRow;
                }

                if (cellColumn < ystart) {
                    ystart = cellColumn;
                }
                if (cellColumn > yend) {
                    yend = cellColumn;
                }
            }
        }
        // Both ranges are inclusive.
        for (int j = xstart; j <= xend; j++) {
            for (int k = ystart; k <= yend; k++) {
                // The last row's lower border is the block's outer edge and stays visible; the
                // same holds for the last column below.
                if (j != xend) {
                    String links = tableElement.rowmap.get(String.valueOf(j));
                    if (links == null) {
                        tableElement.rowmap.put(String.valueOf(j), "|(" + k + ")");
                    } else {
                        // The search includes the parentheses, so column 1 does not match an
                        // existing "(11)".
                        int item2 = links.indexOf("(" + k + ")");
                        if (item2 == -1) {
                            tableElement.rowmap.put(String.valueOf(j), links + "|(" + k + ")");
                        }
                    }
                }
                if (k != yend) {
                    String links = tableElement.colummap.get(String.valueOf(k));
                    if (links == null) {
                        tableElement.colummap.put(String.valueOf(k), "|(" + j + ")");
                    } else {
                        int item2 = links.indexOf("(" + j + ")");
                        if (item2 == -1) {
                            tableElement.colummap.put(String.valueOf(k), links + "|(" + j + ")");
                        }
                    }

                }
                // The selection grows to the whole rectangle, so later drawing and splitting see
                // every covered cell.
                String keyname = "|(" + j + "," + k + ")";
                int item = tableElement.callarray.indexOf(keyname);
                if (item == -1) {
                    tableElement.callarray = tableElement.callarray + keyname;
                }
                LogUtils.i(TAG, "选中单个表格元素6666:" + tableElement.callarray);

            }
        }
    }

    /**
     * Finds the top-left cell of the merged block that holds a "|(row,column)" cell. It walks
     * upward while the border above is hidden at this column, then leftward while the border to
     * the left is hidden at the given row. It returns "row,column" without brackets. Example:
     * rowmap["1"] = "|(2)" and cell "|(2,2)" give "1,2".
     */
    public static String getminrowcolum(String call, TableElement tableElement) {
        //求最小的行和列，用于保存格子位置
        call = call.replace("|", "");
        // A single cell is expected; its brackets and separator are removed before splitting on
        // the comma.
        call = call.replace("(", "");
        call = call.replace(")", "");
        String[] callarray = call.split(",");
        int m_row = Integer.valueOf(callarray[0]);
        int m_cloum = Integer.valueOf(callarray[1]);
        // The loop counter and m_row move down together; the walk ends at the first row above with
        // no rowmap entry or no hidden border at this column.
        for (int i = m_row; ; i--) {
            if (tableElement.rowmap.get(String.valueOf(i - 1)) != null) {
                if (tableElement.rowmap.get(String.valueOf(i - 1)).indexOf("|(" + callarray[1] + ")") != -1) {
                    m_row = m_row - 1;
                    continue;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // The leftward walk tests the row of the given cell, not the row found above.
        for (int j = m_cloum; ; j--) {
            if (tableElement.colummap.get(String.valueOf(j - 1)) != null) {
                if (tableElement.colummap.get(String.valueOf(j - 1)).indexOf("|(" + callarray[0] + ")") != -1) {
                    m_cloum = m_cloum - 1;
                    continue;
                } else {
                    break;
                }
            } else {
                break;
            }
        }

        return String.valueOf(m_row) + "," + String.valueOf(m_cloum);
    }


    /**
     * Width available to the text of a cell at a one-based row and column: its own width plus each
     * following column reached across hidden vertical borders in this row, less
     * strokeWidth*8*scale when the walk reaches the last column. Example: widths 50, 60, 70 and
     * colummap["1"] = "|(1)" give 110 for cell (1,1); the walk stops at column 2, so nothing is
     * subtracted.
     */
    public static float gettableW(int row, int column, TableElement tableElement) {
        float setwidth = 0;
        setwidth = tableElement.columWidths.get(column - 1);
        //向右累加合并的列宽
        int i = column;
        // i is the one-based column whose right border is tested, and columWidths.get(i) is the
        // zero-based width of the column after it.
        for (; i < tableElement.cellcount; i++) {
            if (tableElement.colummap.get(String.valueOf(i)) != null) {
                if (tableElement.colummap.get(String.valueOf(i)).indexOf("|(" + String.valueOf(row) + ")") != -1) {
                    setwidth = setwidth + tableElement.columWidths.get(i);
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // i equals cellcount either after walking to the last column or when the cell is already
        // in it; both take off the outer border inset.
        if (i == tableElement.cellcount) {
            setwidth = setwidth - tableElement.strokeWidth * 8 * tableElement.scale;
        }
        return setwidth;
    }

    /**
     * Same walk downward: the cell's height plus each row below reached across hidden horizontal
     * borders at this column, less strokeWidth*4*scale when the walk reaches the last row.
     */
    public static float gettableH(int row, int column, TableElement tableElement) {
        float setheight = 0;
        setheight = tableElement.rowHeights.get(row - 1);
        //向下累加合并的行高
        int i = row;
        for (; i < tableElement.rowcount; i++) {
            if (tableElement.rowmap.get(String.valueOf(i)) != null) {
                if (tableElement.rowmap.get(String.valueOf(i)).indexOf("|(" + column + ")") != -1) {
                    setheight = setheight + tableElement.rowHeights.get(i);
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // Takes off half the inset that gettableW subtracts at the last column.
        if (i == tableElement.rowcount) {
            setheight = setheight - tableElement.strokeWidth * 4 * tableElement.scale;
        }
        return setheight;
    }


    /**
     * Estimates how many lines a string needs in width setwidth, starting from 1.
     */
    public static int gettext_rows(float setwidth, char[] str, TableElement tableElement, Paint paint) {
        int num = 1;
        // Arabic or Khmer: the run is measured as a growing string, and a new line is counted each
        // time it exceeds the width, after which the buffer starts empty.
        if (tableElement.isArab || StringUtils.textContainsKhmer(String.valueOf(str))) {
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < str.length; i++) {
                text.append(str[i]);
                float lineWidth = paint.measureText(text.toString());
                if (lineWidth > setwidth) {
                    num = num + 1;
                    text.setLength(0);
                }
            }
        } else {
            // Starting at minus textCellSpace cancels the spacing added with the first character.
            // Example: width 50, spacing 2 and five characters 10 wide give totals 10, 22, 34, 46,
            // 58; the fifth reaches 50, a second line starts at 10, and 2 is returned.
            float lineWidth = -tableElement.textCellSpace;//文本真实宽度
            for (int i = 0; i < str.length; i++) {
                Float advance = tableElement.textCellSpace + paint.measureText(String.valueOf(str[i]));
                lineWidth = lineWidth + advance;
                // The first character never counts as a break, and a line that exactly fills the
                // width also wraps, the same test as drawcontent's currentX < setwidth.
                if (!(lineWidth < setwidth) && i != 0) {
                    lineWidth = paint.measureText(String.valueOf(str[i]));
                    num = num + 1;
                }
            }

        }
        return num;
    }
}
