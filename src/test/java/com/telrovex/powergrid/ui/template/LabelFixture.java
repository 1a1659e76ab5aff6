/*
 * Builds, as JSON, a 60 x 40 mm template holding one element of each type from 1 to 9. Gson then
 * converts it into the template bean that the label tests load. Each element's marks name the
 * column an Excel row binds to it. The constants are the texts that rendering and decoding are
 * compared against. The pixel helpers let tests read a rendered label: decode runs ZXing over a
 * rectangle, and dark counts dark, opaque pixels.
 */
package com.telrovex.powergrid.ui.template;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.telrovex.powergrid.bean.LabelTypeBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

/** A 60 x 40 mm template with one element of each type, and pixel helpers for the tests. */
public class LabelFixture {
    public static final String TEXT = "CABLE A-12 FEEDER LINE";
    public static final String CODE1D = "ABC-1234";
    public static final String CODE2D = "PG-0001";

    /**
     * These are the fields every element has. Numbers are stored as strings through "" + value, so
     * left 2 becomes "2.0". rate and isLock are "0" on every element.
     */
    static JSONObject el(int type, double left, double top, double width, double height) throws Exception {
        JSONObject o = new JSONObject();
        o.put("type", "" + type).put("left", "" + left).put("top", "" + top)
                .put("width", "" + width).put("height", "" + height).put("rate", "0").put("isLock", "0");
        return o;
    }

    /**
     * This adds the fields shared by the text-bearing elements. fontPt goes into fontIndex as a
     * string, so 12 becomes "12.0", and dataSourceColIndex is "-1" on each of them.
     */
    static JSONObject text(JSONObject o, String content, String marks, double fontPt) throws Exception {
        return o.put("_content", content).put("marks", marks).put("dataSourceColIndex", "-1")
                .put("dataSourceColName", "").put("datamode", "0").put("ddStep", "0").put("familyName", "")
                .put("fontBlod", "0").put("fontDelete", "0").put("fontIndex", "" + fontPt).put("fontItalic", "0")
                .put("fontUnderline", "0");
    }

    /**
     * Makes a 16 x 16 solid-colour PNG encoded as Base64 without line breaks. Elements of types 4
     * and 8 use it as image data.
     */
    static String png(int color) {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String content() throws Exception {
        JSONArray a = new JSONArray();
        // Array order becomes the order of Label.Elements, which the tests index: 0 text, 1 2D
        // code, 2 1D code, 3 table, 4 line, 5 rectangle, 6 image of type 4, 7 type 8, 8 date.
        a.put(text(el(1, 2, 2, 30, 8), TEXT, "Name", 12).put("isAntiWhite", "0").put("textCellSpace", "0")
                .put("textMode", "1").put("textRowSpace", "0"));
        a.put(text(el(3, 36, 2, 14, 14), CODE2D, "Code", 10).put("encoding", "1"));
        a.put(text(el(2, 2, 20, 40, 10), CODE1D, "Asset", 8).put("encoding", "0").put("textMode", "1")
                .put("textPlace", "2"));
        JSONArray cells = new JSONArray();
        for (String c : new String[]{"A1", "B1", "A2", "B2"}) {
            // Unlike the element fields, cell fields are plain JSON numbers. The kaiti family is
            // what LabelExcelRowsTest reads back for cell "1,1".
            cells.put(new JSONObject().put("_content", c).put("fontIndex", 8).put("textMode", 1).put("familyName", "kaiti"));
        }
        // Two columns of 6 mm and two rows of 5 mm make 12 x 10 mm, the element's own size, so the
        // 2 x 2 grid fills it exactly.
        a.put(el(5, 44, 20, 12, 10).put("cellWidth", "6,6").put("rowsHeight", "5,5").put("rows", "2")
                .put("cols", "2").put("lineWidth", "0.4").put("mergeArrStr", new JSONArray())
                .put("saveChildsStr", cells));
        a.put(el(6, 2, 36, 20, 0.5).put("lineSpace", "0").put("lineType", "0"));
        a.put(el(7, 26, 32, 10, 6).put("fillRect", "0").put("lineType", "0").put("lineWidth", "0.4"));
        a.put(el(4, 38, 32, 5, 5).put("grayYZ", "60").put("imageUrlString", "").put("isblack", "1")
                .put("tempBitmap", png(Color.BLACK)));
        a.put(el(8, 45, 32, 5, 5).put("imageUrlString", "").put("isAntiWhite", "0").put("tempBitmap", png(Color.BLACK)));
        // The date element has empty content. Its datedeviation is what a bound row cell replaces
        // in LabelExcelRowsTest.
        a.put(text(el(9, 2, 31, 22, 3), "", "Date", 8).put("date_format", "4").put("time_format", "1")
                .put("datedeviation", "2024-01-02").put("timedeviation", "03:04:05").put("textMode", "0"));
        return a.toString();
    }

    public static LabelTypeBean.ListBean.TemplateInfoBean template(int printDirection) throws Exception {
        // Only printDirection varies. templateInfoId 77 is the template the draw test expects a
        // new label not to reuse as its id.
        JSONObject t = new JSONObject().put("templateInfoId", "77").put("templateInfoName", "Fixture")
                .put("wide", 60).put("height", 40).put("content", content()).put("backgroundUrl", "")
                .put("printDirection", printDirection).put("paperType", 1).put("printDensity", 6)
                .put("printSpeed", 3).put("offset_x", 0.0).put("offset_y", 0.0)
                .put("arrayModel", new JSONArray().put(0)).put("cableLabel", 0);
        // Going through Gson fills the bean's fields by name from this JSON.
        return new Gson().fromJson(t.toString(), LabelTypeBean.ListBean.TemplateInfoBean.class);
    }

    /** Decodes the one code found in the given rectangle of b, or returns null. */
    public static String decode(Bitmap b, int x, int y, int w, int h) {
        // getPixels with stride w copies the rectangle row by row, so px[j * w + i] is pixel (x +
        // i, y + j).
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, x, y, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing search the area more thoroughly, which suits a small, possibly
        // shifted rectangle.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, px))), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** Counts dark pixels in a rectangle. */
    public static int dark(Bitmap b, int x, int y, int w, int h) {
        int n = 0;
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                int c = b.getPixel(i, j);
                // A pixel is dark when its alpha is above 128 and its RGB sum is below 384, an
                // average under 128. Opaque black counts, while opaque white and transparent
                // pixels do not.
                if (Color.alpha(c) > 128 && Color.red(c) + Color.green(c) + Color.blue(c) < 384) n++;
            }
        }
        return n;
    }
}
