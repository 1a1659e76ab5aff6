/*
 * Checks how SplashActivity routes on the saved token. With no token it starts LoginActivity,
 * whose title is then checked. With a token it starts MainActivity. In both cases the splash
 * finishes itself. The token is set before each build because the splash is checked right after
 * setup.
 */
package com.telrovex.powergrid.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.ui.home.MainActivity;
import com.telrovex.powergrid.utils.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensLoginWithoutTokenAndHomeWithSavedToken() {
        SharePreUtil.setToken(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(login.getString(R.string.logoin), ((TextView) login.findViewById(R.id.tv_title)).getText().toString());

        // Any non-null string counts as a saved token here, and this test never checks it against
        // a server.
        SharePreUtil.setToken("saved-token");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
