/*
 * Holds the three parallel levels a cascading options picker reads: index i of options1Items is a
 * province, options2Items.get(i) holds its city names, and options3Items.get(i).get(j) holds the
 * areas of city j in that province, so all three lists must be filled in the same order.
 */
package com.telrovex.powergrid.bean;

import java.util.ArrayList;

/**
 * The three levels of an options picker: provinces, cities per province, areas per city.
 */
public class ListBean {
    private ArrayList<JsonBean> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;

    public ArrayList<JsonBean> getOptions1Items() {
        return options1Items;
    }

    public void setOptions1Items(ArrayList<JsonBean> options1Items) {
        this.options1Items = options1Items;
    }

    public ArrayList<ArrayList<String>> getOptions2Items() {
        return options2Items;
    }

    public void setOptions2Items(ArrayList<ArrayList<String>> options2Items) {
        this.options2Items = options2Items;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getOptions3Items() {
        return options3Items;
    }

    public void setOptions3Items(ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        this.options3Items = options3Items;
    }
}
