/*
 * Runs a three-step password reset on one screen: the user asks the server to send a verification
 * code to a phone number, has that code checked, then submits a new password typed twice.
 * onViewClicked routes each bound click to verificationcode, carryOn or forgotpw, and each of
 * these validates the input before calling ServiceFactory.loginApi() through DefaultTransformer
 * and a CommonSubscriber. A successful verifyCode hides `one` and shows `llTow`. isOnClick and
 * countTimer together gate the send-code button across requests, and the failure callbacks undo
 * the UI state they changed.
 */
package com.telrovex.powergrid.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.http.http.exception.ApiException;
import com.telrovex.powergrid.http.subscribers.CommonSubscriber;
import com.telrovex.powergrid.http.transformer.DefaultTransformer;
import com.telrovex.powergrid.ui.view.Interaction;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog;
import com.telrovex.powergrid.utils.CountTimer;
import com.telrovex.powergrid.utils.StringUtils;
import com.telrovex.sdk.LogUtils;

import java.util.HashMap;
import java.util.Map;

/*修改密码*/
public class PsswordActivity extends BaseActivity {

    private static final String TAG = "PassWordActivity";

    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.iv_back)
    LinearLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.loginOut)
    TextView loginOut;
    @BindView(R.id.activity_password)
    LinearLayout activityPassword;
    @BindView(R.id.ed_uin)
    EditText edUin;
    @BindView(R.id.te_delete)
    ImageView teDelete;
    @BindView(R.id.ed_yz)
    EditText edYz;
    @BindView(R.id.tv_fs)
    TextView tvFs;
    @BindView(R.id.tv_pw_xyb)
    TextView tvPwXyb;
    @BindView(R.id.one)
    LinearLayout one;
    @BindView(R.id.ed_onepwd)
    EditText edOnepwd;
    @BindView(R.id.ed_towpwd)
    EditText edTowpwd;
    @BindView(R.id.tv_xyb)
    TextView tvXyb;
    @BindView(R.id.ll_tow)
    LinearLayout llTow;
    @BindView(R.id.ps_delete)
    ImageView psDelete;
    @BindView(R.id.yanjing)
    CheckBox yanjing;
    @BindView(R.id.ps_delete1)
    ImageView psDelete1;
    @BindView(R.id.yanjing1)
    CheckBox yanjing1;
    /**
     * Created once in initData; etFocus is called on it for each of the four input fields.
     */
    public Interaction interaction;
    /**
     * eyeOpen and eyeOpen1 track masking for edOnepwd and edTowpwd, where true means masked. Each
     * click flips the flag first and then applies the matching transformation, so from the initial
     * true the first click shows plain text and the second masks it again. The CheckBox's own
     * checked state is never read.
     */
    boolean eyeOpen = true;
    boolean eyeOpen1 = true;

    @Override
    protected void initViews() {
        setTranslucent(R.id.activity_register);
        fanhui.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.enter_forget_password));
        // The timer is handed tvFs and this activity. Its finish callback below is one of only two
        // places that set isOnClick back to true; the other is a failed send.
        countTimer = new CountTimer(60000, 1000, tvFs, this);
        countTimer.setOnCountFinish(new CountTimer.onCountFinish() {
            @Override
            public void onCountFinish() {
                isOnClick = true;
            }
        });
    }

    @Override
    protected void initData() {
        interaction = new Interaction();
        // Each field is paired with a clear icon and a button, with a mode of 1 or 2. edYz alone
        // has no clear icon, so null is passed and mode 2 is used.
        interaction.etFocus(this, edUin, teDelete, tvFs, 1);
        interaction.etFocus(this, edYz, null, tvPwXyb, 2);
        interaction.etFocus(this, edOnepwd, psDelete, tvXyb, 1);
        interaction.etFocus(this, edTowpwd, psDelete1, tvXyb, 1);

        LogUtils.i("test", className);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pssword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind(this) fills the @BindView fields and attaches the onViewClicked
        // listeners through PsswordActivity_ViewBinding, using the window's decor view as the
        // root.
        ButterKnife.bind(this);
    }

    /**
     * Nineteen IDs are bound here, but only nine have a case below. Clicks on the rest, such as
     * tvTitle or the edit texts, reach the switch and do nothing.
     */
    @OnClick({R.id.fanhui, R.id.iv_back, R.id.tv_title, R.id.loginOut, R.id.ed_uin, R.id.te_delete, R.id.ed_yz,
            R.id.tv_fs, R.id.tv_pw_xyb, R.id.one, R.id.ed_onepwd, R.id.ed_towpwd, R.id.tv_xyb, R.id.ll_tow,
            R.id.ps_delete, R.id.yanjing, R.id.ps_delete1, R.id.yanjing1, R.id.activity_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.te_delete:
                edUin.setText("");
                break;
            case R.id.ps_delete:
                edOnepwd.setText("");
                break;
            case R.id.ps_delete1:
                edTowpwd.setText("");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pw_xyb:
                carryOn();
                break;
            case R.id.tv_fs:
                // isOnClick stays false from the moment a send starts until the countdown finishes
                // or the send fails, so taps in that window are dropped.
                if (isOnClick) {
                    tvFs.setBackgroundResource(R.drawable.button_on);
                    verificationcode();
                }
                break;
            case R.id.tv_xyb: {
                forgotpw();
                break;
            }
            case R.id.yanjing: {
                eyeOpen = !eyeOpen;
                if (eyeOpen) {
                    edOnepwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    edOnepwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            }
            case R.id.yanjing1: {
                eyeOpen1 = !eyeOpen1;
                if (eyeOpen1) {
                    edTowpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    edTowpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            }
        }

    }
    private void verificationcode() {
        // Phone checks use the trimmed text. Empty input gives one toast, a failed
        // telephoneValidate gives another, and only a valid number reaches the request.
        if (edUin.getText().toString().trim().equals("")) {
            Toast.makeText(this, getString(R.string.null_shouji3), Toast.LENGTH_LONG).show();
        } else if (!StringUtils.telephoneValidate(edUin.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.format_error_of_shouji), Toast.LENGTH_LONG).show();
        } else {
            // Cleared before the request so a second tap cannot start another send. onError
            // restores it along with the button background.
            isOnClick = false;
            Map<String, String> map = new HashMap<>();
            // The untrimmed field text is sent, so spaces that the trimmed checks ignored go to
            // the server as typed.
            map.put("phoneNumber", edUin.getText().toString());
            map.put("type", "1");
            LogUtils.e(TAG, "change pwd 发送验证码verificationcode() params:"+map);
            ServiceFactory.loginApi().sendCode(map).compose(new DefaultTransformer<>()).subscribe(new CommonSubscriber<Object>(mContext) {
                @Override
                public void onNext(Object response) {
                    // The countdown starts only after the server accepts the send, which keeps
                    // isOnClick false until the timer reports finish.
                    countTimer.start();
                    Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    isOnClick = true;
                    tvFs.setBackgroundResource(R.drawable.button);
                }
            });
        }
    }

    /*点下一步先验证验证码输入框*/
    private void carryOn() {
        // The code is checked before the phone: first for blank, then for fewer than six
        // characters after trimming. For example, a trimmed "12345" stops here with the error_yz
        // toast, while "123456" passes on to the phone checks.
        if (TextUtils.isEmpty(edYz.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.null_yz), Toast.LENGTH_LONG).show();
            return;
        } else if (edYz.getText().toString().trim().length() < 6) {
            Toast.makeText(this, getString(R.string.error_yz), Toast.LENGTH_LONG).show();
            return;
        }
        if (edUin.getText().toString().trim().equals("")) {
            Toast.makeText(this, getString(R.string.null_shouji3), Toast.LENGTH_LONG).show();
            return;
        } else if (!StringUtils.telephoneValidate(edUin.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.format_error_of_shouji), Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", edUin.getText().toString());
        map.put("code", edYz.getText().toString());
        // On success the first panel is hidden and llTow is shown. On failure only the base
        // CommonSubscriber handling runs, and both panels stay as they were.
        ServiceFactory.loginApi().verifyCode(map).compose(new DefaultTransformer<>()).subscribe(new CommonSubscriber<Object>(mContext) {
            @Override
            public void onNext(Object response) {

                one.setVisibility(View.GONE);
                llTow.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
            }
        });

    }

    /*二次输入密码  提交数据*/
    NewProgressDialog dialog;

    /**
     * Checks run in order: the two raw password strings must match exactly, then the trimmed first
     * password must pass pwdValidate. The match compares untrimmed text, so "abc " and "abc" count
     * as different even though validation ignores the space.
     */
    private void forgotpw() {
        if (!edOnepwd.getText().toString().equals(edTowpwd.getText().toString())) {
            Toast.makeText(this, getString(R.string.the_password_entered_twice_is_inconsistent), Toast.LENGTH_LONG).show();
            return;
        } else if (!StringUtils.pwdValidate(edOnepwd.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.format_pw), Toast.LENGTH_LONG).show();
        } else {
            // A new progress dialog is created for each submit, set so an outside touch cannot
            // close it. It is stored in dialog so that both callbacks can dismiss it.
            dialog = new NewProgressDialog(PsswordActivity.this, getString(R.string.operation));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Map<String, Object> map = new HashMap<>();
            map.put("phoneNumber", edUin.getText().toString());
            map.put("password", edOnepwd.getText().toString());
            // The request carries the phone from the first step and only the first password;
            // edTowpwd is used only for the match check.
            ServiceFactory.loginApi().forgetPassword(map).compose(new DefaultTransformer<>()).subscribe(new CommonSubscriber<Object>(mContext) {
                @Override
                public void onNext(Object response) {

                    dialog.dismiss();
                    // The screen is closed before the success toast is shown, and the toast uses
                    // the activity as its context.
                    finish();
                    Toast.makeText(PsswordActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
                }
                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    dialog.dismiss();
                }
            });
        }
    }
    /**
     * Shared by initViews, the click handler and the request callbacks. isOnClick starts true so
     * the first send tap is allowed.
     */
    public CountTimer countTimer;
    public boolean isOnClick = true;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countTimer is assigned only in initViews, so it is checked for null before being
        // cancelled on destroy.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

}
