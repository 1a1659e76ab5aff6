package com.telrovex.powergrid.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A picker item read from a JSON asset: a province with its cities and their areas, or an
 * industry (id and name).
 */
public class JsonBean implements IPickerViewData {
    private int id;
    private String name;
    private List<CityBean> city;

    public int getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
