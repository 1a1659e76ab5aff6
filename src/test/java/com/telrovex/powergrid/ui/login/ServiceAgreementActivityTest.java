/*
 * Opens the user agreement and the privacy policy from their links on the login screen. It checks
 * each page's title and the HTML that its WebView receives. open follows the intent the click
 * started, builds ServiceAgreementActivity from it, and waits because the content arrives
 * asynchronously. It returns the data last passed to loadDataWithBaseURL.
 */
package com.telrovex.powergrid.ui.login;

import static com.telrovex.powergrid.ui.login.Screens.click;
import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrovex.powergrid.R;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ServiceAgreementActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Opens the page from the login screen's link and returns the HTML the WebView was given. */
    private static String open(LoginActivity login, int link, int title) {
        click(login, link);
        Intent intent = shadowOf(login).getNextStartedActivity();
        ServiceAgreementActivity page = Robolectric.buildActivity(ServiceAgreementActivity.class, intent).setup().get();
        assertEquals(page.getString(title), ((TextView) page.findViewById(R.id.tv_break_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wv_WebView));
        // This stays null until the page has loaded data into the WebView, so the wait polls for
        // it.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void agreementAndPrivacyShowTheServersText() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both pages are opened from one LoginActivity. Each open takes the next started intent,
        // so the order of calls must match the order of clicks.
        assertTrue(open(login, R.id.tv_xy, R.string.public_user_license_agreement2).contains("用户服务协议"));
        assertTrue(open(login, R.id.tv_xy2, R.string.privacy_policy2).contains("隐私政策"));
    }
}
