/*
 * Fetches the agreement and privacy texts with no token stored. It also checks that the same call,
 * made after the server is stopped, ends in a network error and its toast.
 */
package com.telrovex.powergrid.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.http.http.exception.ErrorType;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Agreement and privacy texts, fetched before login (no token); an unreachable server. */
@RunWith(RobolectricTestRunner.class)
public class TextsApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void agreementAndPrivacyTexts() {
        assertTrue(Calls.ok(context, ServiceFactory.loginApi().getRegisterProtocol()).getText().contains("用户服务协议"));
        assertTrue(Calls.ok(context, ServiceFactory.loginApi().getPrivacyPolicy()).getText().contains("隐私政策"));
    }

    @Test
    public void unreachableServerIsANetworkError() {
        // The server is stopped before the call, so the connection fails and run returns
        // ErrorType.NETWORD_ERROR instead of a server answer. tearDown then calls stop a second
        // time.
        TestServer.stop();
        Calls.Result<?> r = Calls.run(context, ServiceFactory.loginApi().getPrivacyPolicy());
        assertEquals(ErrorType.NETWORD_ERROR, r.error.code);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }
}
