/*
 * Checks B2d.create2DImage and the label path for two-dimensional codes. A QR image is trimmed to
 * its finder patterns, a PDF417 element on a label prints readably, and an unsupported format or
 * empty content gives null.
 */
package com.telrovex.putymovelibrary.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.telrovex.putymovelibrary.newapp.Barcode2dElement;
import com.telrovex.putymovelibrary.newapp.Label;
import com.telrovex.putymovelibrary.print.Print;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class B2dTest {
    @Test
    public void qrCodeIsCroppedToItsFinderPatterns() {
        // A margin of 2 is requested, yet three corners come out black, so the quiet zone is
        // removed and the image stays square.
        Bitmap qr = B2d.create2DImage("PG-0001", 200, 200, BarcodeFormat.QR_CODE, "utf-8", 2, ErrorCorrectionLevel.M);
        assertEquals(qr.getWidth(), qr.getHeight());
        assertEquals(Color.BLACK, qr.getPixel(0, 0));
        assertEquals(Color.BLACK, qr.getPixel(qr.getWidth() - 1, 0));
        assertEquals(Color.BLACK, qr.getPixel(0, qr.getHeight() - 1));
    }

    @Test
    public void labelWithAPdf417ElementPrintsAReadableCode() throws Exception {
        Label label = new Label("pdf", 60f, 30f);
        Barcode2dElement pdf = new Barcode2dElement(RuntimeEnvironment.getApplication(), "PG-2024-0001", 40f, 40f, 400f, 160f);
        // barcodeType 2 makes the element a PDF417 code, as the reader below confirms.
        pdf.barcodeType = 2;
        label.Elements.add(pdf);
        int[] px = new int[480 * 240];
        // A 60 x 30 label renders at 480 x 240, so the element at 40, 40 with size 400 x 160 lies
        // inside it.
        Print.CreatePrintBitmap(label, true, false).getPixels(px, 0, 480, 0, 0, 480, 240);
        assertEquals("PG-2024-0001", new PDF417Reader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(480, 240, px)))).getText());
    }

    @Test
    public void unsupportedFormatOrEmptyContentGivesNull() {
        // CODE_128 is a one-dimensional format, and the call returns null for it instead of
        // throwing.
        assertNull(B2d.create2DImage("1234", 200, 200, BarcodeFormat.CODE_128, "utf-8", 0, ErrorCorrectionLevel.M));
        assertNull(B2d.create2DImage("", 200, 200, BarcodeFormat.QR_CODE, "utf-8", 0, ErrorCorrectionLevel.M));
    }
}
