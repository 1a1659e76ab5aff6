/*
 * Chooses the first real screen at launch: a non-empty saved token leads to MainActivity, a null
 * or empty one to LoginActivity.
 */
package com.telrovex.powergrid.ui.login;

import android.content.Intent;
import android.text.TextUtils;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.ui.home.MainActivity;
import com.telrovex.powergrid.utils.SharePreUtil;

/**
 * Launcher: opens home when a token is saved, otherwise the login screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        setTranslucent(R.id.activity_splash);
    }

    @Override
    protected void initData() {
        boolean loggedIn = !TextUtils.isEmpty(SharePreUtil.getToken());
        startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }
}
