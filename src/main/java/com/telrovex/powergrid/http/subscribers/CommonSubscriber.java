/*
 * Base for request subscribers that leaves onNext to subclasses and only logs completion. On an
 * error it logs the code and message, then shows the message as a toast. On a 401 or 403 code it
 * finishes every activity in Function.activitys except SplashActivity, clears the saved token and
 * login state, and opens LoginActivity.
 */
package com.telrovex.powergrid.http.subscribers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.telrovex.powergrid.http.http.exception.ApiException;
import com.telrovex.powergrid.ui.login.LoginActivity;
import com.telrovex.powergrid.ui.login.SplashActivity;
import com.telrovex.powergrid.utils.Function;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.sdk.LogUtils;

/**
 * 对所有接口统一处理
 */

public abstract class CommonSubscriber<T> extends BaseSubscriber<T> {

    /**
     * Used both for the error toast and to start LoginActivity, so it must still be usable when
     * onError runs.
     */
    private Context mContext;
    private static final String TAG = "CommonSubscriber";
    private static final String TAG2 = "net";

    public CommonSubscriber(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public abstract void onNext(T t) ;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
        LogUtils.d("net","onCompleted~ ");
        Log.d(TAG,"onCompleted~ ");
    }

    @Override
    protected void onError(ApiException e) {
        // A null error returns before any logging, toast or logout.
        if (e == null) {
            return;
        }
        Log.e(TAG, "onError: " + e.message + "code: " + e.code);
        LogUtils.e("net", "onError: " + e.message + "code: " + e.code);
        // A null message shows no toast, and so does a message containing this phrase; both are
        // still logged above.
        if (e.message != null && !e.message.contains("登录手机号码")) {
            Toast.makeText(mContext, e.message, Toast.LENGTH_SHORT).show();
        }
        // 未授权时关闭除启动页外的所有页面并重新登录
        if (e.code == 403 || e.code == 401) {
            // Every tracked page is finished except SplashActivity, so the splash page stays
            // beneath the new login page.
            for (int i = 0; i < Function.activitys.size(); i++) {
                if (!(Function.activitys.get(i) instanceof SplashActivity)) {
                    Function.activitys.get(i).finish();
                }
            }
            // Token and login flag are cleared before LoginActivity starts, so the login page
            // opens in a logged-out state.
            SharePreUtil.setToken(null);
            SharePreUtil.setLoginState(false);
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
    }

}
