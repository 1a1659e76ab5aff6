/*
 * Drives the login screen: it checks the account and password the user typed, sends them with a
 * device identifier to the login service, and, when the reply carries a token, stores the session
 * in SharePreUtil and in MainActivity's static fields before opening MainActivity. The binding
 * class fills the view fields, and every bound click arrives in onViewClicked, which dispatches on
 * the view id. initViews reads the device serial into sn once, so that logoin can send it as
 * mobileSn. getSN tries several serial sources in turn and falls back to the Android ID.
 */
package com.telrovex.powergrid.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.http.http.exception.ApiException;
import com.telrovex.powergrid.http.subscribers.CommonSubscriber;
import com.telrovex.powergrid.http.transformer.DefaultTransformer;
import com.telrovex.powergrid.ui.home.MainActivity;
import com.telrovex.powergrid.ui.login.register.RegisterActivity;
import com.telrovex.powergrid.ui.view.Interaction;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog;
import com.telrovex.powergrid.utils.Network;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hands its layout id and its view and data setup to BaseActivity through the overridden hooks.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Holds the last Intent built by inTo; each navigation replaces it.
     */
    public Intent intent;

    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ed_uin)
    EditText edUin;
    @BindView(R.id.te_delete)
    ImageView teDelete;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.ps_delete)
    ImageView psDelete;
    @BindView(R.id.yanjing)
    CheckBox yanjing;
    @BindView(R.id.textinput_error)
    RelativeLayout textinputError;
    @BindView(R.id.btn_login)
    TextView login;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.tv_xy)
    TextView tvXy;
    @BindView(R.id.tv_xy2)
    TextView tvXy2;
    @BindView(R.id.Re_default)
    RelativeLayout ReDefault;
    @BindView(R.id.activity_logo)
    LinearLayout activityLogo;
    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.iv_back)
    LinearLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.loginOut)
    TextView loginOut;
    private static final String TAG = "LoginActivity";

    boolean eyeOpen = true;//判断密码是否可视，true 不可视  false 为可视
    public Interaction interaction;
    /**
     * Device identifier from getSN, read once in initViews and sent as mobileSn with every login
     * request.
     */
    String sn;
    String imei;
    /**
     * Progress dialog for the request in flight; logoin creates a new one on each call, and both
     * onNext and onError dismiss it.
     */
    NewProgressDialog dialog;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_logo;
    }

    /**
     * Pre-fills the account field from MainActivity.userAccount, which logoin sets after a
     * successful login.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initViews() {
        setTranslucent(R.id.activity_logo);
        tvTitle.setText(getString(R.string.logoin));
        edUin.setText(MainActivity.userAccount);
        sn = getSN();
    }

    @Override
    protected void initData() {
        // Pairs each input field with its clear icon and the login button; the meaning of the
        // final argument lives in Interaction.
        interaction = new Interaction();
        interaction.etFocus(this, edUin, teDelete, login, 1);
        interaction.etFocus(this, edPwd, psDelete, login, 1);

        LogUtils.i("test", className);
    }

    /**
     * Ids that have no case below, such as fanhui, loginOut, the two input fields and checkBox,
     * are still routed here but get only their default view behaviour.
     */
    @OnClick({R.id.fanhui, R.id.iv_back, R.id.tv_title, R.id.loginOut, R.id.ed_uin, R.id.te_delete, R.id.ed_pwd, R.id.ps_delete, R.id.yanjing, R.id.btn_login, R.id.tv_register, R.id.tv_password, R.id.checkBox, R.id.tv_xy, R.id.tv_xy2, R.id.Re_default, R.id.textinput_error, R.id.activity_logo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                break;
            case R.id.te_delete:
                edUin.setText("");
                break;
            case R.id.ps_delete:
                edPwd.setText("");
                break;
            case R.id.yanjing:
                // eyeOpen starts true, so the password is masked; the first tap sets it false and
                // shows plain text, and the next tap masks it again.
                eyeOpen = !eyeOpen;
                if (eyeOpen == false) {
                    edPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_login:
                logoin();
                break;
            case R.id.tv_register:
                inTo(RegisterActivity.class);
                break;
            case R.id.tv_password:
                inTo(PsswordActivity.class);
                break;
            case R.id.tv_xy:
                // Both agreement links open the same activity and differ only in the type extra, 1
                // here and 2 below.
                inTo(ServiceAgreementActivity.class, 1);
                break;
            case R.id.tv_xy2:
                inTo(ServiceAgreementActivity.class, 2);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Runs its checks in a fixed order and stops at the first failure with a message: empty
     * account, empty password, account length, password length, network, then the agreement
     * checkbox. Only when every check passes does it show the dialog and send the request.
     */
    private void logoin() {
        boolean networkConnected = new Network().isNetworkConnected(this);
        // The empty test uses trimmed text, but the length checks below use the raw text; for
        // example, "  ab  " is not empty once trimmed and has a raw length of 6, so it passes
        // both.
        if (edUin.getText().toString().trim().equals("")) {
            Toast.makeText(this, getString(R.string.null_shouji), Toast.LENGTH_LONG).show();
            return;
        }

        if (edPwd.getText().toString().trim().equals("")) {
            Toast.makeText(this, getString(R.string.null_pw), Toast.LENGTH_LONG).show();
            return;
        }

        // The allowed range is 6 to 20 characters inclusive: 5 characters fail and 20 pass.
        if (!(edUin.getText().length() <= 20 && edUin.getText().length() >= 6)) {
            ToastUtils.show(this, getString(R.string.user_name_length_error));
            return;
        }

        if (!(edPwd.getText().length() <= 20 && edPwd.getText().length() >= 6)) {
            ToastUtils.show(this, getString(R.string.user_password_length_error));
            return;
        }

        // Network state is read at the top of the method but acted on only after the field checks,
        // so field errors are reported even when offline.
        if (!networkConnected) {
            Toast.makeText(this, getString(R.string.null_wl), Toast.LENGTH_LONG).show();
            return;
        }

        if (!checkBox.isChecked()) {
            Toast.makeText(this, getString(R.string.null_xy), Toast.LENGTH_LONG).show();
            return;
        }

        // Touches outside do not close the dialog, so it stays up until the reply or error handler
        // dismisses it.
        dialog = new NewProgressDialog(this, getString(R.string.login));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Map<String, Object> params = new HashMap<>();
        params.put("userName", edUin.getText().toString());
        params.put("password", edPwd.getText().toString());
        params.put("mobileSn", sn);
        // Logs only the key names, so the password value stays out of the log.
        LogUtils.i(TAG, "params:" + params.keySet());
        ServiceFactory.loginApi2().login(params)
                .compose(new DefaultTransformer<>())
                .subscribe(new CommonSubscriber<Object>(mContext) {
                    @Override
                    public void onNext(Object response) {
                        dialog.dismiss();
                        if (response == null) {
                            ToastUtils.show(mContext, getString(R.string.unknown_mistake));
                            return;
                        }
                        try {
                            // The reply arrives as a plain Object; turning it into a JSON string
                            // with Gson lets org.json read the token field.
                            String jsonStr = new Gson().toJson(response);
                            LogUtils.i(TAG, "jsonStr length:" + jsonStr.length());
                            JSONObject jsonObject = new JSONObject(jsonStr);

                            // optString returns an empty string when token is absent, and the
                            // check below treats that as a failed login.
                            String token = jsonObject.optString("token");
                            LogUtils.i(TAG, "token received:" + !TextUtils.isEmpty(token));

                            if(!TextUtils.isEmpty(token)) {

                                // The session is persisted through SharePreUtil and mirrored in
                                // MainActivity's static fields for the running process.
                                SharePreUtil.setToken(token);
                                SharePreUtil.setLoginState(true);
                                SharePreUtil.setPassword(edPwd.getText().toString());
                                SharePreUtil.setUserName(edUin.getText().toString());

                                MainActivity.token = token;
                                MainActivity.userAccount = edUin.getText().toString();

                                inTo(MainActivity.class);
                                // Finishing takes the login screen off the back stack, so Back
                                // from MainActivity does not return here.
                                finish();
                            } else {
                                ToastUtils.show(mContext, getString(R.string.unknown_mistake));
                            }
                        } catch (Exception e){
                            // Parse errors are only logged; the dialog is already dismissed and
                            // the user sees no message.
                            LogUtils.e(TAG, "e:" + e);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        LogUtils.i(TAG, "login error:" + e);
                        // super.onError runs the subscriber's shared error handling before the
                        // dialog closes.
                        super.onError(e);
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Keeps the intent in the public field before starting the target screen.
     */
    private void inTo(Class clazz) {
        intent = new Intent(LoginActivity.this, clazz);
        startActivity(intent);
    }

    /**
     * Same as above, with an int extra under the key "type".
     */
    private void inTo(Class clazz, int type) {
        intent = new Intent(LoginActivity.this, clazz);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            int checkSelfPermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                imei = (telephonyManager != null) ? telephonyManager.getDeviceId() : null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "ignored:" + e);
        }

        return imei;
    }


    /**
     * Returns the first usable value from Build.SERIAL, then the ro.serialno system property, then
     * Build.getSerial. The first two count as unusable when empty or "unknown". A source that
     * throws is skipped, and an empty result falls back to the Android ID.
     */
    public String getSN() {
        String serial = "";
        try {
            String buildSerial = Build.SERIAL;
            if (!buildSerial.equals("") && !buildSerial.equals("unknown")) {
                return buildSerial;
            }
        } catch (Exception ignored) {
        }
        try {
            // SystemProperties is not public API, so it is reached through reflection; any failure
            // here leaves serial empty and leads to the Android ID fallback.
            Class<?> c = Class.forName("android.os.SystemProperties");
            String propSerial = (String) c.getMethod("get", String.class).invoke(c, "ro.serialno");
            if (!propSerial.equals("") && !propSerial.equals("unknown")) {
                return propSerial;
            }
            // Reached only when the property was empty or "unknown"; below API 26, or without the
            // permission, that property value becomes the result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                serial = Build.getSerial();
            } else {
                serial = propSerial;
            }
        } catch (Exception ignored) {
        }
        // fall back to the Android ID when no serial could be read
        return TextUtils.isEmpty(serial)
                ? Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                : serial;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
