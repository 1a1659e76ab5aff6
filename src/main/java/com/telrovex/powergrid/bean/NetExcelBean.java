/*
 * Holds one page of results with the same paging fields as ExcelDetailsBean, again with every
 * counter a double. Each ListBean carries an id and name through the lockeExcel accessors, a sheet
 * number, and a list of ExcelListBean items. Each item holds an id, a name, a lockExcel value, a
 * sheet number and a checked flag. Setters store values as given and getters return the stored
 * references, so the fields agree with one another only as far as the caller fills them
 * consistently.
 */
package com.telrovex.powergrid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A freshly constructed object has every counter at 0.0, every flag false and both lists null.
 */
public class NetExcelBean implements Serializable {


    private double total;
    private double lastPage;
    private double pageNum;
    private double firstPage;
    private double size;
    private double pages;

    public double getPageNum() {
        return pageNum;
    }

    public void setPageNum(double pageNum) {
        this.pageNum = pageNum;
    }

    public double getPageSize() {
        return pageSize;
    }

    public void setPageSize(double pageSize) {
        this.pageSize = pageSize;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getStartRow() {
        return startRow;
    }

    public void setStartRow(double startRow) {
        this.startRow = startRow;
    }

    public double getEndRow() {
        return endRow;
    }

    public void setEndRow(double endRow) {
        this.endRow = endRow;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getPages() {
        return pages;
    }

    public void setPages(double pages) {
        this.pages = pages;
    }

    public double getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(double firstPage) {
        this.firstPage = firstPage;
    }

    public double getPrePage() {
        return prePage;
    }

    public void setPrePage(double prePage) {
        this.prePage = prePage;
    }

    public double getNextPage() {
        return nextPage;
    }

    public void setNextPage(double nextPage) {
        this.nextPage = nextPage;
    }

    public double getLastPage() {
        return lastPage;
    }

    public void setLastPage(double lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Getter and setter pair up as the JavaBeans boolean property isFirstPage, because the field
     * name already begins with is; isLastPage follows the same pattern.
     */
    public boolean isIsFirstPage() {
        return isFirstPage;
    }

    public void setIsFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public double getNavigatePages() {
        return navigatePages;
    }

    public void setNavigatePages(double navigatePages) {
        this.navigatePages = navigatePages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<Double> getNavigatepageNums() {
        return navigatepageNums;
    }

    public void setNavigatepageNums(List<Double> navigatepageNums) {
        this.navigatepageNums = navigatepageNums;
    }

    private double pageSize;
    private double startRow;
    private double endRow;

    private double nextPage;
    private double prePage;


    private boolean isFirstPage;
    private boolean isLastPage;
    private boolean hasPreviousPage;
    private boolean hasNextPage;
    private double navigatePages;

    private List<ListBean> list;
    private List<Double> navigatepageNums;



    /**
     * One group on the page: an id and a name, a sheet number, and the ExcelListBean items under
     * it in excelList.
     */
    public static class ListBean  {

        /**
         * Keeps the spellings lockeExcelId and lockeExcelName, which differ from lockExcel in
         * ExcelListBean. Code that looks fields up by name must use each spelling exactly as it
         * stands.
         */
        private double lockeExcelId;
        private String lockeExcelName;
        private double excelSheet;
        private List<ExcelListBean> excelList;

        public double getLockeExcelId() {
            return lockeExcelId;
        }

        public void setLockeExcelId(double lockeExcelId) {
            this.lockeExcelId = lockeExcelId;
        }

        public String getLockeExcelName() {
            return lockeExcelName;
        }

        public void setLockeExcelName(String lockeExcelName) {
            this.lockeExcelName = lockeExcelName;
        }

        public double getExcelSheet() {
            return excelSheet;
        }

        public void setExcelSheet(double excelSheet) {
            this.excelSheet = excelSheet;
        }

        public List<ExcelListBean> getExcelList() {
            return excelList;
        }

        public void setExcelList(List<ExcelListBean> excelList) {
            this.excelList = excelList;
        }

        /**
         * One item in a group. Its excelSheet repeats the kind of sheet number also held on
         * ListBean, and the two are set independently.
         */
        public static class ExcelListBean {

            private double excelId;
            private String excelName;
            private double lockExcel;
            private double excelSheet;
            /**
             * Starts false explicitly, the same value a boolean field gets by default, so a new
             * item stays unchecked until setChecked(true).
             */
            private boolean checked=false;

            public double getExcelId() {
                return excelId;
            }

            public void setExcelId(double excelId) {
                this.excelId = excelId;
            }

            public String getExcelName() {
                return excelName;
            }

            public void setExcelName(String excelName) {
                this.excelName = excelName;
            }

            public double getLockExcel() {
                return lockExcel;
            }

            public void setLockExcel(double lockExcel) {
                this.lockExcel = lockExcel;
            }

            public double getExcelSheet() {
                return excelSheet;
            }

            public void setExcelSheet(double excelSheet) {
                this.excelSheet = excelSheet;
            }

            /**
             * A boolean getter with a get prefix, which JavaBeans introspection also accepts for
             * the checked property.
             */
            public boolean getChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
