package com.telrovex.powergrid.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.telrovex.powergrid.ui.view.stv.tool.Global;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The utils rules the login, upload and label jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void phoneAndPasswordFormats() {
        assertTrue(StringUtils.telephoneValidate("13812345678"));
        assertFalse(StringUtils.telephoneValidate("12812345678"));
        assertFalse(StringUtils.telephoneValidate("1381234567"));
        assertFalse(StringUtils.telephoneValidate("138123456789"));
        assertFalse(StringUtils.telephoneValidate("1381234567a"));
        // The reset rule equals the register rule (6 to 20 characters, not only digits or letters).
        assertTrue(StringUtils.pwdValidate("abc123"));
        assertTrue(StringUtils.pwdValidate("1234567890123456789a"));
        assertFalse(StringUtils.pwdValidate("abc12"));
        assertFalse(StringUtils.pwdValidate("1234567890123456789ab"));
    }

    @Test
    public void fontSizeLookupPicksLargestFittingIndex() {
        float[] sizes = new float[Global.fontSize.length];
        for (int i = 0; i < sizes.length; i++) sizes[i] = 2 * Global.fontSize[i];
        int last = sizes.length - 1;
        assertEquals(3, ArrayUtils.find(sizes, 0, last, sizes[3]));
        assertEquals(3, ArrayUtils.find(sizes, 0, last, (sizes[3] + sizes[4]) / 2));
        // Out of range on either side stays inside the table.
        assertEquals(0, ArrayUtils.find(sizes, 0, last, 0f));
        assertEquals(last, ArrayUtils.find(sizes, 0, last, sizes[last] * 10));
    }

    @Test
    public void uploadMimeTypes() {
        assertEquals("application/vnd.ms-excel", FileUtils.getMimeType(new File("/sdcard/a.XLS")));
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                FileUtils.getMimeType(new File("/sdcard/Book.xlsx")));
        assertEquals("application/octet-stream", FileUtils.getMimeType(new File("/sdcard/noext")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templateNumbersAndImageText() throws Exception {
        // Print settings from the server: non-numbers and null fall back to the defaults.
        assertTrue(StringUtils.isInteger("3"));
        assertFalse(StringUtils.isInteger("3.5"));
        assertFalse(StringUtils.isInteger(null));
        // An image saved into the template JSON reads back to the same pixels.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 1, Color.RED);
        String json = "{\"tempBitmap\":\"" + StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(bitmap)) + "\"}";
        Bitmap back = BitmapUtils.base64ToBitmap(new JSONObject(json).getString("tempBitmap"));
        assertEquals(Color.RED, back.getPixel(1, 1));
        // Excel cell breaks become the "\n" rows the text elements split on.
        assertEquals("a\nb\nc", StringUtils.unbreaks("a\r\nb\rc"));
    }

    @Test
    public void barcodeAndScriptChecks() {
        assertTrue(FormatUtil.isNumeric("0123"));
        assertFalse(FormatUtil.isNumeric("12a"));
        assertFalse(FormatUtil.isNumeric(""));
        assertTrue(FormatUtil.isRegular("AB-1", "^[\\x00-\\x7f]+$"));
        assertFalse(FormatUtil.isRegular("电", "^[\\x00-\\x7f]+$"));
        assertTrue(StringUtils.textContainsKhmer("ab\u1780"));
        assertFalse(StringUtils.textContainsKhmer("abc"));
    }
}
