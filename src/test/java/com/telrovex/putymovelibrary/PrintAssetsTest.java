package com.telrovex.putymovelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telrovex.putymovelibrary.bean.PrintInfo;
import com.telrovex.putymovelibrary.newapp.Label;
import com.telrovex.putymovelibrary.print.Print;
import com.telrovex.putymovelibrary.print.PrintAssets;
import com.telrovex.putymovelibrary.utils.XmlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintAssetsTest {

    @Test
    public void xmlRecordBecomesAnAssetTagWithAReadableQrCode() throws Exception {
        List<PrintInfo> infos = XmlUtil.getPrintInfos("<Data><Print><Type>0</Type><code>PG-2024-0001</code>"
                + "<Text>T1</Text><Text>Bay 3</Text><Text>10kV line</Text><Text>Grid</Text></Print></Data>");
        assertEquals(1, infos.size());
        assertEquals(4, infos.get(0).getTextlist().size());

        Label label = PrintAssets.printTag(RuntimeEnvironment.getApplication(), infos.get(0), 60, 40, 0);
        Bitmap bmp = Print.CreatePrintBitmap(label, true, false);
        assertEquals(480, bmp.getWidth());
        assertEquals(320, bmp.getHeight());
        int[] px = new int[480 * 320];
        bmp.getPixels(px, 0, 480, 0, 0, 480, 320);
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(480, 320, px)))).getText();
        assertEquals("PG-2024-0001", read);
    }

    @Test
    public void xmlWithAFieldOutsideARecordGivesNull() {
        assertNull(XmlUtil.getPrintInfos("<Data><code>PG-1</code></Data>"));
    }
}
