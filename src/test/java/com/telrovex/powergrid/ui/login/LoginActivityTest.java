/*
 * Exercises the login screen against TestServer. Each test starts the server, clears any saved
 * token and builds a fresh LoginActivity, and the server is stopped afterwards. The static logIn
 * helper, which RegisterAndResetPasswordTest reuses, fills both fields, brings the agreement box
 * to the wanted state, resets toasts and taps login. The tests cover each local validation
 * message, a successful login opening MainActivity, a reply without a token, and a wrong password.
 */
package com.telrovex.powergrid.ui.login;

import static com.telrovex.powergrid.ui.login.Screens.click;
import static com.telrovex.powergrid.ui.login.Screens.type;
import static com.telrovex.powergrid.ui.login.Screens.waitForStarted;
import static com.telrovex.powergrid.ui.login.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.ui.home.MainActivity;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.powergrid.utils.UrlUtils;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The token is cleared so nothing saved by an earlier test affects the screen.
        SharePreUtil.setToken(null);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Types account and password, sets the agreement box by clicking it, taps login. */
    static void logIn(LoginActivity activity, String account, String password, boolean agree) {
        type(activity, R.id.ed_uin, account);
        type(activity, R.id.ed_pwd, password);
        // A click toggles the box, so it is clicked only when its state differs from the wanted
        // one. Clicking every time would flip a box that was already right.
        if (((CheckBox) activity.findViewById(R.id.checkBox)).isChecked() != agree) {
            click(activity, R.id.checkBox);
        }
        // Clearing old toasts lets waitForToast match only this attempt's toast, even when two
        // attempts in a row show the same text.
        ShadowToast.reset();
        click(activity, R.id.btn_login);
    }

    @Test
    public void eachCheckShowsItsMessage() {
        // Each attempt breaks one rule while passing the earlier ones: empty account, empty
        // password, a 5-digit and a 21-digit account, a 5-character password, then an unchecked
        // agreement. A 6-character password such as abc123 passes.
        logIn(activity, "", "abc123", true);
        waitForToast(activity.getString(R.string.null_shouji));
        logIn(activity, "13800000000", "", true);
        waitForToast(activity.getString(R.string.null_pw));
        logIn(activity, "13800", "abc123", true);
        waitForToast(activity.getString(R.string.user_name_length_error));
        logIn(activity, "138000000001380000000", "abc123", true);
        waitForToast(activity.getString(R.string.user_name_length_error));
        logIn(activity, "13800000000", "abc12", true);
        waitForToast(activity.getString(R.string.user_password_length_error));
        logIn(activity, "13800000000", "abc123", false);
        waitForToast(activity.getString(R.string.null_xy));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, otherwise valid input stops at the network check. None of the
        // attempts above starts an activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn(activity, "13800000000", "abc123", true);
        waitForToast(activity.getString(R.string.null_wl));
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void goodCredentialsOpenHome() {
        logIn(activity, "13800000000", "abc123", true);
        assertEquals(MainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(SharePreUtil.getToken().isEmpty());
        assertEquals("13800000000", MainActivity.userAccount);
    }

    @Test
    public void replyWithoutTokenClosesTheDialogAndSaysSo() throws Exception {
        // This throwaway server listens on a free loopback port (port 0) and answers every request
        // with code 0 and an empty data object, so the reply carries no token.
        HttpServer noToken = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        noToken.createContext("/", ex -> {
            byte[] reply = "{\"code\":0,\"msg\":\"ok\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        noToken.start();
        // The app is pointed at this server, and the finally block stops the server even if the
        // toast never appears.
        UrlUtils.server = "http://127.0.0.1:" + noToken.getAddress().getPort();
        try {
            logIn(activity, "13800000000", "abc123", true);
            waitForToast(activity.getString(R.string.unknown_mistake));
        } finally {
            noToken.stop(0);
        }
        // After the failed reply, the latest dialog is no longer showing and the login screen
        // stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        logIn(activity, "13800000000", "wrong99", true);
        // The expected toast is the server's message text, not a string resource.
        waitForToast("用户名或密码错误");
        assertFalse(activity.isFinishing());
    }
}
