/*
 * Converts values to and from text. Integer and Long use their decimal form, and String passes
 * through unchanged. Every other type is written and read as JSON with fastjson.
 */
package com.telrovex.powergrid.http.utils;

import com.alibaba.fastjson.JSON;
import com.telrovex.sdk.LogUtils;

public class StringUtil {
    public static <T> String beanToString(T bean) {
        // A null bean makes getClass throw inside the try; the exception is logged and the text
        // "null" is returned.
        String result = "null";
        try {
            Class<?> datac = bean.getClass();
            if (datac == int.class || datac == Integer.class) {//Integer
                result = bean + "";
            } else if (datac == String.class) {//String
                result = (String) bean;
            } else if (datac == long.class || datac == Long.class) {
                result = bean + "";
            } else {//json
                result = JSON.toJSONString(bean);
            }
        } catch (Exception e) {
            LogUtils.i("e:"+e);
        }
        return result;
    }

    public static <T> T stringToBean(String str, Class<T> datac) {
        // Null or empty text, or a null class, yields null. Otherwise "42" with Integer.class
        // returns 42. Text that is not a number throws NumberFormatException for Integer or Long,
        // and this method does not catch it.
        if (str != null && str.length() > 0 && datac != null) {
            if (datac == int.class || datac == Integer.class) {//Integer
                return (T) Integer.valueOf(str);
            } else if (datac == String.class) {//String
                return (T) str;
            } else if (datac == long.class || datac == Long.class) {
                return (T) Long.valueOf(str);
            } else {//fastjson
                // The text is parsed as a JSON object first and then mapped onto datac, so it has
                // to be object-shaped JSON.
                return JSON.toJavaObject(JSON.parseObject(str), datac);
            }
        }

        return null;
    }
}
