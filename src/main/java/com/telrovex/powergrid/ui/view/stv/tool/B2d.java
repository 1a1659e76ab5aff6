/*
 * Post-processes the bitmap from the library's B2d. When that bitmap is null, or when neither a
 * logo nor a positive margin is requested, it comes back unchanged. Otherwise the code is copied
 * onto a new canvas.
 */
package com.telrovex.powergrid.ui.view.stv.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.Application;

/**
 * Two-dimensional codes for the label elements. The code itself is made by
 * putymovelibrary.bean.B2d; showLogo puts the app logo over the centre fifth, and margin adds
 * that many blank pixels on each side.
 */
public class B2d {
    public static Bitmap create2DImage(String contents, int widthPix, int heightPix, BarcodeFormat barcodeFormat,
                                       String charset, int blankSpace, ErrorCorrectionLevel errorCorrectionLevel,
                                       boolean showLogo, int margin) {
        Bitmap bitmap = com.telrovex.putymovelibrary.bean.B2d.create2DImage(contents, widthPix, heightPix,
                barcodeFormat, charset, blankSpace, errorCorrectionLevel);
        if (bitmap == null || (!showLogo && margin <= 0)) {
            return bitmap;
        }
        // With margin 10, a 200x200 code gives a 220x220 result. A negative margin combined with a
        // logo shrinks the canvas and crops the code. ARGB_4444 keeps transparency at 16 bits per
        // pixel.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + 2 * margin, bitmap.getHeight() + 2 * margin,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, margin, margin, null);
        if (showLogo) {
            Bitmap logo = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.mipmap.ic_launcher);
            float cx = result.getWidth() / 2f, cy = result.getHeight() / 2f;
            // half is a tenth of the shorter code side, so the logo square spans a fifth of it: a
            // 200 side gives a 40x40 logo centred at 110,110 when the margin is 10.
            float half = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
            // If the launcher icon cannot be decoded as a bitmap, the code is returned with its
            // margin and no logo.
            if (logo != null) {
                canvas.drawBitmap(logo, null, new RectF(cx - half, cy - half, cx + half, cy + half), null);
            }
        }
        return result;
    }
}
