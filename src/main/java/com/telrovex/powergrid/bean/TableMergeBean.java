package com.telrovex.powergrid.bean;

/**
 * A merged block of table cells: zero-based first and last row (x) and column (y).
 */
public class TableMergeBean {
    private int xMin;
    private int xMax;
    private int yMin;
    private int yMax;

    /**
     * The arguments run xMin, xMax, yMin, yMax, not corner pairs, and bounds are inclusive. For
     * example, (1, 2, 0, 0) covers rows 1 to 2 of column 0, which is 2 cells.
     */
    public TableMergeBean(int xMin, int xMax, int yMin, int yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public int getxMin() {
        return xMin;
    }

    public int getxMax() {
        return xMax;
    }

    public int getyMin() {
        return yMin;
    }

    public int getyMax() {
        return yMax;
    }
}
