package com.telrovex.powergrid.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.powergrid.utils.UrlUtils;
import com.telrovex.testserver.TestServer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** An uploaded image comes back through OkHttpUtils as a bitmap, the way label backgrounds load. */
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

        final Bitmap[] got = new Bitmap[1];
        final Exception[] err = new Exception[1];
        OkHttpUtils.get().url(UrlUtils.server + url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                err[0] = e;
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                got[0] = response;
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (got[0] == null && err[0] == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no image");
            }
            Thread.sleep(5);
        }
        assertNotNull(got[0]);
        assertEquals(12, got[0].getWidth());
        assertEquals(Color.RED, got[0].getPixel(3, 3));
    }
}
