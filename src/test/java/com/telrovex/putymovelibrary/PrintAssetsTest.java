/*
 * Exercises the asset-tag path of the print library. XmlUtil parses a record into PrintInfo,
 * PrintAssets.printTag lays it out as a Label, and Print.CreatePrintBitmap renders that label so
 * that ZXing can read the QR code back from the pixels. A 60 x 40 label renders at 480 x 320,
 * eight pixels per unit, and every pixel check indexes a flat array with y * 480 + x. Further
 * tests cover bitmap cropping, rotated text bounds and wrapping, and a malformed record.
 */
package com.telrovex.putymovelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telrovex.putymovelibrary.bean.PrintInfo;
import com.telrovex.putymovelibrary.newapp.Element;
import com.telrovex.putymovelibrary.newapp.Label;
import com.telrovex.putymovelibrary.newapp.TextElement;
import com.telrovex.putymovelibrary.print.Print;
import com.telrovex.putymovelibrary.print.PrintAssets;
import com.telrovex.putymovelibrary.utils.XmlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintAssetsTest {

    @Test
    public void xmlRecordBecomesAnAssetTagWithAReadableQrCode() throws Exception {
        // One Print record holding a type, a code and four Text fields.
        List<PrintInfo> infos = XmlUtil.getPrintInfos("<Data><Print><Type>0</Type><code>PG-2024-0001</code>"
                + "<Text>T1</Text><Text>Bay 3</Text><Text>10kV line</Text><Text>Grid</Text></Print></Data>");
        assertEquals(1, infos.size());
        assertEquals(4, infos.get(0).getTextlist().size());

        // Width 60, height 40 and layout type 0.
        Label label = PrintAssets.printTag(RuntimeEnvironment.getApplication(), infos.get(0), 60, 40, 0);
        Bitmap bmp = Print.CreatePrintBitmap(label, true, false);
        assertEquals(480, bmp.getWidth());
        assertEquals(320, bmp.getHeight());
        int[] px = new int[480 * 320];
        bmp.getPixels(px, 0, 480, 0, 0, 480, 320);
        // The whole ARGB array is handed to ZXing as luminance data; decode throws unless the QR
        // code is intact.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(480, 320, px)))).getText();
        assertEquals("PG-2024-0001", read);
    }

    /**
     * Renders the label and returns its pixels; the size is fixed at 480 x 320, so it only fits 60
     * x 40 labels.
     */
    private static int[] print(Label label) {
        int[] px = new int[480 * 320];
        Print.CreatePrintBitmap(label, true, false).getPixels(px, 0, 480, 0, 0, 480, 320);
        return px;
    }

    @Test
    public void rowsBesideTheQrCodeStayClearOfItAndWrapOneUnderAnother() throws Exception {
        PrintInfo info = new PrintInfo();
        info.setCode("PG-2024-0001");
        String wrapping = "WESTMOUNTAINPOWERNETWORK";
        // The spaceless 24-letter string can only wrap in the middle of the word, and placing it
        // both first and last covers both layouts tested below.
        info.setTextlist(Arrays.asList(wrapping, "Feeder 10kV line 7, pole 27, east side",
                "Nanshan substation, 110kV bay 3 west", wrapping));
        for (int type : new int[]{0, 2}) {
            Label label = PrintAssets.printTag(RuntimeEnvironment.getApplication(), info, 60, 40, type);
            // The QR code is the label's first element; its bounds are kept for the clear-area
            // check after it is removed.
            Element qr = label.Elements.get(0);
            String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(480, 320, print(label))))).getText();
            assertEquals("type " + type, "PG-2024-0001", read);
            // With the code gone, any ink left inside its rectangle could only come from text rows
            // overlapping it.
            label.Elements.remove(qr);
            int[] px = print(label);
            for (int y = (int) qr.top; y < qr.top + qr.height; y++) {
                for (int x = (int) qr.left; x < qr.left + qr.width; x++) {
                    assertEquals("type " + type + " ink at " + x + "," + y, Color.WHITE, px[y * 480 + x]);
                }
            }
            // The 24-letter row beside the code (the first for type 0, the last for type 2) wraps
            // into two lines, which must show as two bands of ink, one under the other.
            int rowTop = type == 0 ? 16 : 16 + 3 * 72, bands = 0;
            boolean inked = false;
            // The scan skips 4 pixels at each end of the row's 72-pixel band and looks only at
            // columns 32 to 299, which keeps neighbouring rows and the right side out.
            for (int y = rowTop + 4; y < rowTop + 68; y++) {
                boolean ink = false;
                for (int x = 32; x < 300; x++) {
                    ink |= px[y * 480 + x] != Color.WHITE;
                }
                // A band is counted whenever a row with ink follows a row without, so two separate
                // lines give 2 and one merged block gives 1.
                bands += ink && !inked ? 1 : 0;
                inked = ink;
            }
            assertEquals("type " + type + " bands", 2, bands);
        }
    }

    @Test
    public void scaleBitmapCropsFromItsOffsetAndKeepsAnUnchangedSource() {
        Bitmap src = Bitmap.createBitmap(new int[100 * 50], 100, 50, Bitmap.Config.ARGB_8888);
        // An immutable copy is cropped to 45 x 20 starting at (10, 10), an area that fits inside
        // the 100 x 50 source.
        Bitmap cropped = Print.scaleBitmap(src.copy(Bitmap.Config.ARGB_8888, false), 45, 20, 10, 10);
        assertEquals(45, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        // Asking for the full size at offset 0 must return a bitmap that is still usable, not a
        // recycled one.
        Bitmap same = Print.scaleBitmap(src, 100, 50, 0, 0);
        assertFalse(same.isRecycled());
        assertEquals(100, same.getWidth());
    }

    @Test
    public void rotatedTextDraggedToTheViewEdgeKeepsItsBounds() {
        TextElement text = new TextElement(RuntimeEnvironment.getApplication(), "T1", 200, 40);
        // Turned 180 degrees with left at 300, a negative horizontal zoom must leave both width
        // and left as they were.
        text.rate = 180;
        text.left = 300;
        text.zoom(-20, 0, 500, 500);
        assertEquals(200, text.width, 0);
        assertEquals(300, text.left, 0);

        text = new TextElement(RuntimeEnvironment.getApplication(), "T1", 40, 200);
        // The same holds at 270 degrees along the vertical axis, with height and top unchanged.
        text.rate = 270;
        text.top = 300;
        text.zoom(0, -20, 500, 500);
        assertEquals(200, text.height, 0);
        assertEquals(300, text.top, 0);
    }

    @Test
    public void textWithALineBreakWrapsEachLineFromItsStart() {
        TextElement text = new TextElement(RuntimeEnvironment.getApplication(), "AA\nAA", 100, 0);
        text.fontSize = 20;
        Paint paint = new Paint();
        paint.setTextSize(text.fontSize);
        // Turned a quarter, the text runs along the height, which holds three letters.
        text.height = paint.measureText("AAA");
        text.rate = 90;
        // init recomputes the layout from rate, height and font size.
        text.init();
        // Each "AA" fits within the three-letter run, so the two source lines stay two lines and
        // the turned width equals two line heights.
        assertEquals(2 * text.OneTextHeight, text.width, 0.01);
    }

    @Test
    public void xmlWithAFieldOutsideARecordGivesNull() {
        // A code outside any Print record gives null rather than an empty list.
        assertNull(XmlUtil.getPrintInfos("<Data><code>PG-1</code></Data>"));
    }
}
