/*
 * Uploads a 12x8 red PNG through pgApi, builds an ImageElement that points at the returned URL,
 * and polls until the element's bitmap has the uploaded size. setUp starts the server and stores a
 * login token, and tearDown stops it. NATIVE graphics mode gives the bitmaps real pixels, so PNG
 * compression and pixel reads work.
 */
package com.telrovex.powergrid.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.powergrid.ui.view.stv.core.ImageElement;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** An image element whose picture is on the server loads it as a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDownloadTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        SharePreUtil.setToken(TestServer.loginToken("13800000000", "abc123"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void uploadedPngLoadsAsBitmap() throws Exception {
        Bitmap red = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), png.toByteArray());
        String url = Calls.ok(context, ServiceFactory.pgApi()
                .upload(MultipartBody.Part.createFormData("file", "bg.png", body))).getUrl();

        // No call after construction starts the load. The test only watches tempBitmap.
        ImageElement image = new ImageElement(context, null, 12, 8, url, new Label("Fixture", 60, 40));
        long end = System.currentTimeMillis() + 20000;
        // Waits for a width of 12 rather than just a non-null bitmap, so a bitmap of another size
        // does not end the wait. The main looper is idled every 5 ms, and the test fails after 20
        // seconds.
        while (image.tempBitmap == null || image.tempBitmap.getWidth() != 12) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no image");
            }
            Thread.sleep(5);
        }
        assertEquals(8, image.tempBitmap.getHeight());
        // Pixel (3,3) lies inside the 12x8 image, so it must still be pure red after the PNG round
        // trip.
        assertEquals(Color.RED, image.tempBitmap.getPixel(3, 3));
    }
}
