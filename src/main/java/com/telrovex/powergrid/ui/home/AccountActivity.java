/*
 * Shows the account name held in MainActivity.userAccount, with back and logout actions. Logging
 * out wipes the stored token and login state, and also MainActivity's copy of the token. It then
 * sets RESULT_OK and finishes; any other click finishes without setting a result.
 */
package com.telrovex.powergrid.ui.home;

import android.view.View;
import android.widget.TextView;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.utils.SharePreUtil;

/**
 * Shows the signed-in account; logging out clears the token and answers RESULT_OK, which home
 * turns into the login screen.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_account;
    }

    @Override
    protected void initViews() {
        setTranslucent(R.id.activity_account);
        findViewById(R.id.fanhui).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.account);
        ((TextView) findViewById(R.id.tv_account)).setText(MainActivity.userAccount);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // Every click reaches the finish call below; only logout sets RESULT_OK first, so back
        // leaves the result as RESULT_CANCELED.
        if (view.getId() == R.id.tv_logout) {
            SharePreUtil.setToken(null);
            SharePreUtil.setLoginState(false);
            MainActivity.token = null;
            setResult(RESULT_OK);
        }
        finish();
    }
}
