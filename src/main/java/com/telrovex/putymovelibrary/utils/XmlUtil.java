/*
 * Parses an XML string into a list of PrintInfo objects with a pull parser, walking its events
 * once from document start to document end. Each Print element starts a new PrintInfo and text
 * list. Type and code child elements set fields on it, and each Text child is appended to the
 * list. The closing Print tag attaches the list and adds the object. Any exception, including a
 * null input string, is caught and the method returns null.
 */
package com.telrovex.putymovelibrary.utils;

import android.util.Xml;

import com.telrovex.putymovelibrary.bean.PrintInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlUtil {
    /**
     * 创建PrintInfo集合
     * @param xml 字符串
     * @return List<PrintInfo>
     */
    public static List<PrintInfo> getPrintInfos(String xml){
        XmlPullParser parser = Xml.newPullParser();
        List<PrintInfo> infoList = null;
        PrintInfo info = null;
        List<String> textlist =  null;
        InputStream inputStream = null;
        try {
            // The bytes are encoded and decoded as UTF-8, so non-ASCII text in the XML survives
            // the round trip.
            inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            parser.setInput(inputStream, "UTF-8");
            //获取事件类型
            int type = parser.getEventType();
            //判断事件类型是否是文档结束
            while (type != XmlPullParser.END_DOCUMENT){
                //根据事件类型进行事件处理
                switch (type) {
                    //文档开始事件
                    case XmlPullParser.START_DOCUMENT:
                        // Right after setInput the first event is START_DOCUMENT, so the list
                        // exists before any Print tag is seen.
                        infoList = new ArrayList<>();
                        break;
                    //标签开始事件
                    case XmlPullParser.START_TAG:
                        if ("Print".equals(parser.getName())) {
                            info = new PrintInfo();
                            textlist =  new ArrayList<>();
                        } else if ("Type".equals(parser.getName())) {
                            // nextText reads the element's text and leaves the parser on that
                            // child's END_TAG, so the END_TAG case below only ever matches Print
                            // itself.
                            info.setType(parser.nextText());
                        } else if ("code".equals(parser.getName())) {
                            info.setCode(parser.nextText());
                        } else if ("Text".equals(parser.getName())){
                            // Text children keep document order: Text x followed by Text y gives
                            // the list [x, y].
                            textlist.add(parser.nextText());
                        }
                        break;
                    //标签结束事件
                    case XmlPullParser.END_TAG:
                        //判断是否为Print结束标签
                        if ("Print".equals(parser.getName())) {
                            // Example: a Print element holding Type a, Text x and Text y becomes
                            // one PrintInfo with type a and text list [x, y].
                            info.setTextlist(textlist);
                            infoList.add(info);
                            // The reference is cleared so that the next Print starts from a fresh
                            // object.
                            info = null;
                        }
                        break;
                    default:
                        break;
                }
                //必须写，否则死循环
                type = parser.next();
            }

            inputStream.close();
            return infoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
