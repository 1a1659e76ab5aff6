/*
 * Exercises login, sign-up and password reset through loginApi and loginApi2 via Calls, with the
 * server started before each test and stopped after it. The login helper extracts the token the
 * way LoginActivity does, and one test feeds that token to SharePreUtil for a pgApi call.
 * Verification codes are read back from TestServer.lastCode, so sign-up and reset run send,
 * verify, then register or reset, in that order. The last test expires tokens on the server and
 * checks that a 401 clears the stored token and opens LoginActivity.
 */
package com.telrovex.powergrid.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.ui.login.LoginActivity;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.testserver.TestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

/** Login, sign-up and password reset against the stand-in server, and the 401 logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Returns an empty string, not null, when the data has no token, because optString defaults to
     * empty. Callers assert that it is not empty.
     */
    private String login(String user, String password) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", user);
        params.put("password", password);
        Object data = Calls.ok(context, ServiceFactory.loginApi2().login(params));
        // LoginActivity reads the token the same way: data back to JSON, then "token".
        return new JSONObject(new Gson().toJson(data)).optString("token");
    }

    @Test
    public void loginGivesTokenAndWrongPasswordShowsServerMessage() throws Exception {
        assertFalse(login("13800000000", "abc123").isEmpty());

        Map<String, Object> params = new HashMap<>();
        params.put("userName", "13800000000");
        params.put("password", "wrong1");
        // run returns the failure: code 1 with the server's message. The error handling also shows
        // that message as the latest toast.
        Calls.Result<Object> r = Calls.run(context, ServiceFactory.loginApi2().login(params));
        assertEquals(1, r.error.code);
        assertEquals("用户名或密码错误", r.error.message);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logShowsNoPasswordNorToken() throws Exception {
        StringBuilder logged = new StringBuilder();
        // Collects every message published to the java.util.logging logger named after
        // OkHttpClient during one login and one list call. The handler is removed in finally, so
        // it does not stay attached for later tests.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.append(record.getMessage()).append('\n');
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger log = Logger.getLogger(OkHttpClient.class.getName());
        log.addHandler(handler);
        String token;
        try {
            token = login("13800000000", "abc123");
            SharePreUtil.setToken(token);
            Map<String, Object> page = new HashMap<>();
            page.put("pageNum", 1);
            page.put("pageSize", 6);
            Calls.ok(context, ServiceFactory.pgApi().getExcelList(page));
        } finally {
            log.removeHandler(handler);
        }
        // The login path must appear, which shows the log captured the request. Neither the
        // password nor the returned token may appear.
        assertTrue(logged.toString().contains("powerprint/api/open/loginMove/pwd"));
        assertFalse(logged.toString().contains("abc123"));
        assertFalse(logged.toString().contains(token));
    }

    @Test
    public void signUpWithSmsCodeThenLogin() throws Exception {
        Map<String, String> send = new HashMap<>();
        send.put("phoneNumber", "13700000001");
        send.put("type", "0");
        Calls.ok(context, ServiceFactory.loginApi2().sendCode(send));
        // The server keeps the last code issued for each number, so the test reads the code from
        // it instead of from an SMS.
        String code = TestServer.lastCode("13700000001");
        assertNotNull(code);

        Map<String, String> wrong = new HashMap<>();
        wrong.put("phoneNumber", "13700000001");
        // Chooses a code that always differs from the real one, so the wrong-code check cannot
        // pass by chance.
        wrong.put("code", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误或已过期", Calls.run(context, ServiceFactory.loginApi2().registerVerifyCode(wrong)).error.message);

        Map<String, String> verify = new HashMap<>();
        verify.put("phoneNumber", "13700000001");
        verify.put("code", code);
        Calls.ok(context, ServiceFactory.loginApi2().registerVerifyCode(verify));

        // Registration follows a successful code check. The phone key here is spelled phonenumber,
        // unlike the phoneNumber used by the code requests.
        Map<String, Object> reg = new HashMap<>();
        reg.put("phonenumber", "13700000001");
        reg.put("nickName", "王五");
        reg.put("password", "new123");
        reg.put("deptName", "运维");
        reg.put("industryId", 1);
        reg.put("areaLocalhost", "广东省 深圳市");
        Calls.ok(context, ServiceFactory.loginApi2().register(reg));
        assertFalse(login("13700000001", "new123").isEmpty());
        // the code is used up: the same number cannot register twice
        assertEquals("该手机号已注册", Calls.run(context, ServiceFactory.loginApi2().register(reg)).error.message);
    }

    @Test
    public void forgotPasswordResetsIt() throws Exception {
        Map<String, String> send = new HashMap<>();
        send.put("phoneNumber", "13900000000");
        send.put("type", "1");
        // Reset goes through loginApi rather than loginApi2, with type 1 for the code request,
        // where sign-up sent type 0.
        Calls.ok(context, ServiceFactory.loginApi().sendCode(send));

        Map<String, String> verify = new HashMap<>();
        verify.put("phoneNumber", "13900000000");
        verify.put("code", TestServer.lastCode("13900000000"));
        Calls.ok(context, ServiceFactory.loginApi().verifyCode(verify));

        Map<String, Object> reset = new HashMap<>();
        reset.put("phoneNumber", "13900000000");
        reset.put("password", "reset789");
        Calls.ok(context, ServiceFactory.loginApi().forgetPassword(reset));
        assertFalse(login("13900000000", "reset789").isEmpty());
    }

    @Test
    public void expiredTokenLogsOut() {
        // A valid token and login state are stored first, then the server expires tokens, so the
        // next pgApi call is answered with 401.
        SharePreUtil.setToken(TestServer.loginToken("13800000000", "abc123"));
        SharePreUtil.setLoginState(true);
        TestServer.expireTokens();
        // A plain started Activity is used as the context, so the screen started on logout can be
        // read from its shadow.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        Map<String, Object> page = new HashMap<>();
        page.put("pageNum", 1);
        page.put("pageSize", 6);
        Calls.Result<?> r = Calls.run(screen, ServiceFactory.pgApi().getExcelList(page));

        assertEquals(401, r.error.code);
        // The 401 handling must empty the stored token and start LoginActivity from that context.
        assertTrue(SharePreUtil.getToken().isEmpty());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
