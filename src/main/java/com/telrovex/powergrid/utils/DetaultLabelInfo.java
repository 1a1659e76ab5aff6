/*
 * Keeps one shared, mutable default attribute object for each element kind (label, text, 1D
 * barcode, 2D barcode, image, rectangle) and stores them as JSON in SharePreUtil under the ATTRS_
 * keys. save serializes the current static object for a key. load parses the stored JSON into a
 * new object of the matching class and returns it without assigning it to the static field, so
 * callers must apply it themselves.
 */
package com.telrovex.powergrid.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrovex.powergrid.attributes.Barcode1dAttributes;
import com.telrovex.powergrid.attributes.Barcode2dAttriutes;
import com.telrovex.powergrid.attributes.BaseAttributes;
import com.telrovex.powergrid.attributes.ImageAttributes;
import com.telrovex.powergrid.attributes.LabelAttributes;
import com.telrovex.powergrid.attributes.RectAttributes;
import com.telrovex.powergrid.attributes.TextAttributes;

public class DetaultLabelInfo {
    /**
     * The static block starts each field as a default-constructed instance. Callers edit these
     * objects in place and then call save with the matching key.
     */
    public static LabelAttributes labelAttributes;
    public static TextAttributes textAttributes;
    public static Barcode1dAttributes barcode1dAttributes;
    public static Barcode2dAttriutes barcode2dAttriutes;
    public static ImageAttributes imageAttributes;
    public static RectAttributes rectAttributes;
    /**
     * Each key is both the SharePreUtil preference key and the selector used in the load and save
     * switches.
     */
    public static final String ATTRS_LABEL = "attrs_label";
    public static final String ATTRS_TEXT = "attrs_text";
    public static final String ATTRS_BARCODE1D = "attrs_barcode1d";
    public static final String ATTRS_BARCODE2D = "attrs_barcode2d";
    public static final String ATTRS_IMAGE = "attrs_image";
    public static final String ATTRS_RECT = "attrs_rect";

    static {
        labelAttributes = new LabelAttributes();
        textAttributes = new TextAttributes();
        barcode1dAttributes = new Barcode1dAttributes();
        barcode2dAttriutes = new Barcode2dAttriutes();
        imageAttributes = new ImageAttributes();
        rectAttributes = new RectAttributes();
    }

    public static BaseAttributes load(Context context, String type) {

        String json = SharePreUtil.getString(type, "");
        // When nothing is stored under the key, or the stored value is empty, the method returns
        // null and Gson is never consulted.
        if (TextUtils.isEmpty(json)) return null;

        Gson gson = new Gson();
        BaseAttributes baseAttributes = null;
        // Each key is parsed into its own concrete class, so the caller can cast the returned
        // BaseAttributes to the type that matches the key; a key outside the six constants returns
        // null.
        switch (type) {
            case ATTRS_LABEL:
                baseAttributes = gson.fromJson(json, LabelAttributes.class);
                break;
            case ATTRS_TEXT:
                baseAttributes = gson.fromJson(json, TextAttributes.class);

                break;
            case ATTRS_BARCODE1D:
                baseAttributes = gson.fromJson(json, Barcode1dAttributes.class);

                break;
            case ATTRS_BARCODE2D:
                baseAttributes = gson.fromJson(json, Barcode2dAttriutes.class);

                break;
            case ATTRS_IMAGE:
                baseAttributes = gson.fromJson(json, ImageAttributes.class);

                break;
            case ATTRS_RECT:
                baseAttributes = gson.fromJson(json, RectAttributes.class);

                break;
        }
        return baseAttributes;
    }

    public static void save(Context context, String type) {
        Gson gson = new Gson();
        String json = null;
        // Only the six ATTRS_ keys select an object to serialize.
        switch (type) {
            case ATTRS_LABEL:
                json = gson.toJson(labelAttributes);
                break;
            case ATTRS_TEXT:
                json = gson.toJson(textAttributes);
                break;
            case ATTRS_BARCODE1D:
                json = gson.toJson(barcode1dAttributes);
                break;
            case ATTRS_BARCODE2D:
                json = gson.toJson(barcode2dAttriutes);
                break;
            case ATTRS_IMAGE:
                json = gson.toJson(imageAttributes);
                break;
            case ATTRS_RECT:
                json = gson.toJson(rectAttributes);
                break;

        }
        // The JSON is written under the same key that load reads, so load(type) later yields a
        // fresh copy of what was saved here.
        SharePreUtil.setString(type, json);
    }
}
