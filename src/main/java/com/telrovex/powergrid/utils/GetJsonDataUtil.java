/*
 * Reads a JSON file bundled in the app's assets and turns it into a three-level pick list of
 * provinces, their cities and each city's areas. getJson returns the raw text, parseData maps each
 * element of the top-level array to a JsonBean with Gson, and initJsonData flattens the beans into
 * index-aligned lists stored in a ListBean; initHyJsonData stops after the first level. Both
 * readers catch their own exceptions, so a missing asset or bad JSON gives an empty or partial
 * list instead of a throw.
 */
package com.telrovex.powergrid.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.telrovex.powergrid.bean.JsonBean;
import com.telrovex.powergrid.bean.ListBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;

public class GetJsonDataUtil {

    /**
     * 描述：获取json格式数据
     * 例如
     * <pre>
     *     getJson(Context, "XXX.json")
     * </pre>
     *
     * @param context  上下文
     * @param fileName json文件名 例如：XXX.json
     * @return String  json字符串
     */

    public String getJson(Context context, String fileName) {
        // Lines are appended without their line breaks, which does not change the JSON, since
        // whitespace between tokens carries no meaning.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            // On failure the text read so far is returned, which is empty if the asset could not
            // be opened.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 描述：解析省市县数据
     * 例如
     * <pre>
     *     parseData(String)
     * </pre>
     *
     * @param result
     * @return ArrayList<JsonBean>
     */

    public static ArrayList<JsonBean> parseData(String result) {
        //Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            JsonBean entity;
            // Elements are mapped in array order. The first failure ends the loop, and the entries
            // parsed before it are returned. A failure can be text that is not a JSON array, or an
            // element that is not an object, which makes optJSONObject give null.
            for (int i = 0; i < data.length(); i++) {
                entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * 描述：获取省市县列表数据
     * 例如
     * <pre>
     *     initJsonData(Context, "XXX.json")
     * </pre>
     *
     * @param context  上下文
     * @param fileName json文件名 例如：XXX.json
     * @return ListBean 省市区列表数据
     */

    public static ListBean initJsonData(Context context, String fileName) {//解析数据

        ListBean listBean = new ListBean();
        //获取json中的全部数据
        String JsonData = new GetJsonDataUtil().getJson(context, fileName);
        //将json转成集合并返回
        ArrayList<JsonBean> jsonBean = parseData(JsonData);

        /*
        添加城市数据
         */
        ArrayList<ArrayList<String>> cityList = new ArrayList<>();
        /*
        添加地区数据
         */
        ArrayList<ArrayList<ArrayList<String>>> area_List = new ArrayList<>();

        /*
        赋值给bean中的集合数据
         */
        listBean.setOptions1Items(jsonBean);

        // The three lists stay aligned by index: options1[i] is province i, options2[i] lists its
        // city names and options3[i][c] lists the areas of city c. For example, a province with
        // cities X (areas a, b) and Y (no areas) gives options2[i] = [X, Y] and options3[i] = [[a,
        // b], [""]].
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList_s = new ArrayList<>();//该省的城市列表
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表//用于城市分地区显示

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList_s.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    city_AreaList.add("");
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            //添加城市数据
            cityList.add(cityList_s);

            //添加地区数据
            area_List.add(Province_AreaList);
        }

        listBean.setOptions2Items(cityList);
        listBean.setOptions3Items(area_List);
        return listBean;
    }

    /**
     * Fills only the first level; the second and third option lists of the returned ListBean are
     * never set here.
     */
    public static ListBean initHyJsonData(Context context, String fileName) {//解析数据

        ListBean listBean = new ListBean();
        //获取json中的全部数据
        String JsonData = new GetJsonDataUtil().getJson(context, fileName);
        //将json转成集合并返回
        ArrayList<JsonBean> jsonBean = parseData(JsonData);

        //赋值给bean中的集合数据
        listBean.setOptions1Items(jsonBean);

        return listBean;
    }

}
