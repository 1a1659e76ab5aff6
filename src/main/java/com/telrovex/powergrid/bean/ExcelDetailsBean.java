/*
 * Holds one page of spreadsheet-record results. The outer object carries paging counters and page
 * flags, plus a list of ListBean entries; each entry groups column titles, record rows and sheet
 * names. Every numeric field is a double, including page numbers, row bounds and ids, so callers
 * cast before using one as an index: (int) 3.0 gives 3. All four classes implement Serializable.
 * ExcelInfoListBean writes its own stream form, because its Gson JsonObject field is stored as
 * JSON text and parsed back on read.
 */
package com.telrovex.powergrid.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Plain storage: no setter checks or derives anything. pageNum, pages and the four page flags
 * agree only if whoever fills the object keeps them in step.
 */
public class ExcelDetailsBean implements Serializable {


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
     * Named isIsFirstPage because the field itself starts with is. Under JavaBeans rules this
     * getter and setIsFirstPage form a boolean property called isFirstPage, and isLastPage below
     * works the same way.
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
     * Navigation page numbers are held as a List of Double, so a value such as 2.0 needs
     * intValue() before it can serve as an int.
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

    /**
     * Both lists stay null until set. getList returns the stored reference itself, so edits made
     * through it change this object.
     */
    private List<ListBean> list;
    private List<Double> navigatepageNums;


    /**
     * One group within the page: titleList holds column headings, excelInfoList the record rows
     * and excelSheetList the sheets, while count is a number the caller supplies.
     */
    public static class ListBean implements Serializable {
        /**
         * 0 = rows not printed yet, 1 = printed rows.
         */
        private double isPrint;
        private List<String> titleList;
        private List<ExcelInfoListBean> excelInfoList;
        private List<ExcelSheetListBean> excelSheetList;
        private double count;

        public double getIsPrint() {
            return isPrint;
        }

        public void setIsPrint(double isPrint) {
            this.isPrint = isPrint;
        }

        public double getCount() {
            return count;
        }

        public void setCount(double count) {
            this.count = count;
        }
        public List<ExcelInfoListBean> getExcelInfoList() {
            return excelInfoList;
        }

        public void setExcelInfoList(List<ExcelInfoListBean> excelInfoList) {
            this.excelInfoList = excelInfoList;
        }

        public List<String> getTitleList() {
            return titleList;
        }

        public void setTitleList(List<String> titleList) {
            this.titleList = titleList;
        }

        public List<ExcelSheetListBean> getExcelSheetList() {
            return excelSheetList;
        }

        public void setExcelSheetList(List<ExcelSheetListBean> excelSheetList) {
            this.excelSheetList = excelSheetList;
        }

        /**
         * Pairs a sheet number, stored as a double, with a display name; ExcelInfoListBean holds a
         * field of the same name and type.
         */
        public static class ExcelSheetListBean implements Serializable {


            private String excelSheetName;
            private double excelSheet;

            public double getExcelSheet() {
                return excelSheet;
            }

            public void setExcelSheet(double excelSheet) {
                this.excelSheet = excelSheet;
            }

            public String getExcelSheetName() {
                return excelSheetName;
            }

            public void setExcelSheetName(String excelSheetName) {
                this.excelSheetName = excelSheetName;
            }
        }

        /**
         * One record row: a sheet number, a print state, an id, a checked flag, and the row's
         * cells as a Gson JsonObject in fieldText.
         */
        public static class ExcelInfoListBean implements Serializable {

            private double excelSheet;

            public double getExcelSheet() {
                return excelSheet;
            }

            public void setExcelSheet(double excelSheet) {
                this.excelSheet = excelSheet;
            }

            public double getIsPrint() {
                return isPrint;
            }

            public void setIsPrint(double isPrint) {
                this.isPrint = isPrint;
            }

            private double isPrint;
            /**
             * May be null; the custom stream methods below keep null as null rather than turning
             * it into an empty object.
             */
            private JsonObject fieldText;
            private double id;
            private boolean checked;

            public double getId() {
                return id;
            }

            public void setId(double id) {
                this.id = id;
            }

            public JsonObject getFieldText() {
                return fieldText;
            }

            public void setFieldText(JsonObject fieldText) {
                this.fieldText = fieldText;
            }

            /**
             * Uses a get prefix on a boolean, which JavaBeans introspection still accepts as the
             * getter for the checked property.
             */
            public boolean getChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            // JsonObject is not Serializable, so fieldText is written as its JSON text.
            private void writeObject(ObjectOutputStream out) throws IOException {
                // The stream holds exactly excelSheet, isPrint, the JSON string or null, id and
                // checked, in that order, and defaultWriteObject is never called. readObject must
                // read the same types in the same order, so a field added to the class has to be
                // written and read in both methods or it is lost.
                out.writeDouble(excelSheet);
                out.writeDouble(isPrint);
                out.writeObject(fieldText == null ? null : fieldText.toString());
                out.writeDouble(id);
                out.writeBoolean(checked);
            }

            /**
             * Mirrors writeObject step for step. Reading a double where a boolean was written, or
             * skipping a step, shifts every later value and either corrupts the object or ends in
             * an exception.
             */
            private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
                excelSheet = in.readDouble();
                isPrint = in.readDouble();
                String text = (String) in.readObject();
                // Parses the stored text back into a JsonObject; for example, the string {"a":1}
                // becomes an object with key a. getAsJsonObject throws IllegalStateException for
                // JSON that is not an object, but text produced by writeObject always comes from a
                // JsonObject.
                fieldText = text == null ? null : new JsonParser().parse(text).getAsJsonObject();
                id = in.readDouble();
                checked = in.readBoolean();
            }
        }

    }
}
