package com.telrovex.powergrid.ui.view.stv.tool;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * One-dimensional barcodes: the bars only, black on transparent, with margin quiet modules.
 */
public class B1d {
    /**
     * Returns null when the content does not fit the format (or the format is null).
     */
    public static Bitmap create1DImage(String contents, int width, int height, BarcodeFormat format, int margin) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // Quiet zone width given to ZXing for both sides of the bars.
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
            // The matrix can be larger than asked when the code needs more room, so the bitmap
            // takes the matrix size.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Gaps are transparent, so the bars can be drawn over any background.
                    pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0x00FFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
