/*
 * Walks registration and password reset through their two-step forms against TestServer. Each form
 * is built from the intent that a fresh LoginActivity starts when its link is clicked. requestCode
 * reads verification codes back from the server's SMS log, and pick confirms the first entry of
 * each picker wheel. assertLogsIn proves the outcome by logging in on a new LoginActivity through
 * LoginActivityTest.logIn and expecting MainActivity to start. The server is started before and
 * stopped after each test, and the saved token is cleared first.
 */
package com.telrovex.powergrid.ui.login;

import static com.telrovex.powergrid.ui.login.Screens.click;
import static com.telrovex.powergrid.ui.login.Screens.type;
import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static com.telrovex.powergrid.ui.login.Screens.waitForStarted;
import static com.telrovex.powergrid.ui.login.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.ui.home.MainActivity;
import com.telrovex.powergrid.ui.login.register.RegisterActivity;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetPasswordTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        SharePreUtil.setToken(null);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Asks the server for a code by clicking sendButton and returns the code its SMS log shows. */
    private static String requestCode(Activity screen, String phone, int sendButton) {
        click(screen, sendButton);
        // The request finishes off the main thread, so this polls until the server holds a code
        // for the phone. The same lookup is then returned.
        waitFor(() -> TestServer.lastCode(phone) != null);
        return TestServer.lastCode(phone);
    }

    /** Opens a picker with its field and confirms the first entry of each wheel. */
    private static String pick(Activity screen, int field) {
        click(screen, field);
        // The picker is the dialog opened by the click just made. pick returns what the field
        // shows after confirming, such as the first industry, or province and city joined by a
        // space.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_data_ok).performClick();
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    private void assertLogsIn(String phone, String password) {
        // A new LoginActivity keeps the check independent of the screen that opened the form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.logIn(again, phone, password, true);
        assertEquals(MainActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
    }

    @Test
    public void registerInTwoStepsThenLogIn() {
        click(login, R.id.tv_register);
        // RegisterActivity is built from the intent the login screen started, as the system would
        // build it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(register, R.id.ed_uin, "13700000000");
        type(register, R.id.ed_pwd, "newpw1");
        String code = requestCode(register, "13700000000", R.id.tv_yz_fs);
        click(register, R.id.tv_yz_fs); // a second tap sends no second code: the first one stays valid
        type(register, R.id.ed_yz, code);
        click(register, R.id.checkBox);
        click(register, R.id.tv_xyb);
        // Step one counts as done when the second panel is visible, and the first panel must then
        // be gone.
        waitFor(() -> register.findViewById(R.id.ll_wanc_tow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, register.findViewById(R.id.ll_xyb_one).getVisibility());

        type(register, R.id.ed_name, "王五");
        type(register, R.id.ed_gs, "配电运检班");
        assertEquals("电力", pick(register, R.id.tv_hy));
        assertEquals("北京市 北京市", pick(register, R.id.tv_dq));
        click(register, R.id.tv_register_wc);
        waitForToast("注册成功");
        // A successful registration closes the form, after which the new account must be able to
        // log in.
        assertEquals(true, register.isFinishing());

        assertLogsIn("13700000000", "newpw1");
    }

    @Test
    public void resetPasswordInTwoStepsThenLogInWithIt() {
        click(login, R.id.tv_password);
        // The reset screen is opened the same way, from the intent the login screen's link
        // started.
        PsswordActivity reset = Robolectric.buildActivity(PsswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(reset, R.id.ed_uin, "13900000000");
        type(reset, R.id.ed_yz, requestCode(reset, "13900000000", R.id.tv_fs));
        click(reset, R.id.tv_pw_xyb);
        waitFor(() -> reset.findViewById(R.id.ll_tow).getVisibility() == View.VISIBLE);

        // digits only is refused, as on registering
        type(reset, R.id.ed_onepwd, "20242024");
        type(reset, R.id.ed_towpwd, "20242024");
        click(reset, R.id.tv_xyb);
        // The refusal keeps the screen open, so the same fields can be retyped with a valid
        // password.
        waitForToast(reset.getString(R.string.format_pw));
        assertFalse(reset.isFinishing());
        type(reset, R.id.ed_onepwd, "fresh789");
        type(reset, R.id.ed_towpwd, "fresh789");
        click(reset, R.id.tv_xyb);
        waitForToast("密码修改成功");
        assertEquals(true, reset.isFinishing());

        assertLogsIn("13900000000", "fresh789");
        // Logging in with pass456, the earlier password, must now fail with the server's error
        // text and leave the login screen open.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.logIn(old, "13900000000", "pass456", true);
        waitForToast("用户名或密码错误");
        assertFalse(old.isFinishing());
    }
}
