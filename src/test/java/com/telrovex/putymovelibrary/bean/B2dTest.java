package com.telrovex.putymovelibrary.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class B2dTest {
    @Test
    public void qrCodeIsCroppedToItsFinderPatterns() {
        Bitmap qr = B2d.create2DImage("PG-0001", 200, 200, BarcodeFormat.QR_CODE, "utf-8", 2, ErrorCorrectionLevel.M);
        assertEquals(qr.getWidth(), qr.getHeight());
        assertEquals(Color.BLACK, qr.getPixel(0, 0));
        assertEquals(Color.BLACK, qr.getPixel(qr.getWidth() - 1, 0));
        assertEquals(Color.BLACK, qr.getPixel(0, qr.getHeight() - 1));
    }

    @Test
    public void unsupportedFormatOrEmptyContentGivesNull() {
        assertNull(B2d.create2DImage("1234", 200, 200, BarcodeFormat.CODE_128, "utf-8", 0, ErrorCorrectionLevel.M));
        assertNull(B2d.create2DImage("", 200, 200, BarcodeFormat.QR_CODE, "utf-8", 0, ErrorCorrectionLevel.M));
    }
}
