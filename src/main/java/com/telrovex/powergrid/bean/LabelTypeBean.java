/*
 * Mirrors the JSON of one page of templates so Gson can fill it by field name: paging numbers at
 * the top, then entries that each link a category id to a template record with its size, element
 * content and print settings. Nearly every number is a double, so whole values such as ids read
 * back with a fraction part and must be narrowed to int before use as one.
 */
package com.telrovex.powergrid.bean;

import java.util.List;

/**
 * A page of templates (selectTemplateByMove). Each entry has an id (the one lockTemplate takes),
 * its category and the template record; the locked template (selectLockTemplate) is one
 * TemplateInfoBean.
 */
public class LabelTypeBean {
    /**
     * Paging numbers are kept as double, so a page number of 1 reads back as 1.0.
     */
    private double pageNum;
    private double pageSize;
    private double total;
    private List<ListBean> list;

    public double getPageNum() {
        return pageNum;
    }

    public double getPageSize() {
        return pageSize;
    }

    public double getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Entry id as a double; an id of 12 comes back as 12.0, so (int) getId() is needed
         * wherever an int is expected.
         */
        private double id;
        private double templateTypeId;
        private TemplateInfoBean templateInfo;

        public double getId() {
            return id;
        }

        public double getTemplateTypeId() {
            return templateTypeId;
        }

        public TemplateInfoBean getTemplateInfo() {
            return templateInfo;
        }

        /**
         * A label template: size in mm, elements as a JSON array string in content, background,
         * and print settings.
         */
        public static class TemplateInfoBean {
            /**
             * A String id, unlike the double ids of the entry, so the two kinds cannot be compared
             * directly.
             */
            private String templateInfoId;
            private String templateInfoName;
            private double wide;
            private double height;
            /**
             * Stays a single string after parsing; reading the elements means parsing this JSON
             * array a second time.
             */
            private String content;
            private String backgroundUrl;
            private double printDirection;
            private double paperType;
            private double printDensity;
            private double printSpeed;
            private double offset_x;
            private double offset_y;
            /**
             * The only field with a setter, so it can be replaced after parsing; it stays null
             * when the JSON lacks it.
             */
            private int[] arrayModel;
            private double cableLabel;

            public String getTemplateInfoId() {
                return templateInfoId;
            }

            public String getTemplateInfoName() {
                return templateInfoName;
            }

            public double getWide() {
                return wide;
            }

            public double getHeight() {
                return height;
            }

            public String getContent() {
                return content;
            }

            public String getBackgroundUrl() {
                return backgroundUrl;
            }

            public double getPrintDirection() {
                return printDirection;
            }

            public double getPaperType() {
                return paperType;
            }

            public double getPrintDensity() {
                return printDensity;
            }

            public double getPrintSpeed() {
                return printSpeed;
            }

            public double getOffset_x() {
                return offset_x;
            }

            public double getOffset_y() {
                return offset_y;
            }

            public int[] getArrayModel() {
                return arrayModel;
            }

            public void setArrayModel(int[] arrayModel) {
                this.arrayModel = arrayModel;
            }

            public double getCableLabel() {
                return cableLabel;
            }
        }
    }
}
