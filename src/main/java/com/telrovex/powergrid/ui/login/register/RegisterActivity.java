/*
 * Runs a two-step sign-up screen. In the first panel the user enters a phone number and password,
 * taps the send label to get a verification code once both pass local checks, and then submits the
 * code; a successful server check hides that panel and shows the second. The second panel collects
 * a name, a company, an industry and a region, the last two from wheel pickers filled from bundled
 * JSON files, and then posts everything as one registration request. The isOnClick flag is shared
 * by the click handler, the code-request callbacks and the countdown timer to gate repeated code
 * requests, while selectIndustry carries the picked industry from its picker into the final
 * request.
 */
package com.telrovex.powergrid.ui.login.register;

import android.content.Intent;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.bean.JsonBean;
import com.telrovex.powergrid.bean.ListBean;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.http.http.exception.ApiException;
import com.telrovex.powergrid.http.subscribers.CommonSubscriber;
import com.telrovex.powergrid.http.transformer.DefaultTransformer;
import com.telrovex.powergrid.ui.login.ServiceAgreementActivity;
import com.telrovex.powergrid.ui.view.Interaction;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog;
import com.telrovex.powergrid.utils.CountTimer;
import com.telrovex.powergrid.utils.GetJsonDataUtil;
import com.telrovex.powergrid.utils.StringUtils;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {
    private static final String TAG = "RegisterActivity";
    @BindView(R.id.iv_back)
    LinearLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_xy)
    TextView tvXy;
    @BindView(R.id.tv_xy2)
    TextView tvXy2;
    @BindView(R.id.tv_xyb)
    TextView tvXyb;
    @BindView(R.id.activity_register)
    LinearLayout activityRegister;
    @BindView(R.id.Re_default)
    RelativeLayout ReDefault;
    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.loginOut)
    TextView loginOut;
    @BindView(R.id.te_delete)
    ImageView teDelete;
    @BindView(R.id.ps_delete)
    ImageView psDelete;
    @BindView(R.id.ed_uin)
    EditText edUin;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.ed_yz)
    EditText edYz;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    public Intent intent;
    @BindView(R.id.ll_xyb_one)
    LinearLayout llXybOne;
    @BindView(R.id.tv_yz_fs)
    TextView tvYzFs;
    @BindView(R.id.ll_wanc_tow)
    LinearLayout llWancTow;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_gs)
    EditText edGs;
    @BindView(R.id.tv_hy)
    TextView tvHy;
    @BindView(R.id.tv_dq)
    TextView tvDq;
    @BindView(R.id.tv_register_wc)
    TextView tvRegisterWc;
    /**
     * First level of the region picker: each JsonBean is a province whose picker text becomes the
     * first half of the region label; reloaded from province.json on every region tap.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    /**
     * Second level, indexed in parallel with options1Items: options2Items.get(i) holds the city
     * names shown under province i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Industry entries shown by the industry picker; replaced on every industry tap, and the
     * chosen entry is kept in selectIndustry.
     */
    private List<JsonBean> hyOptionsItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    OptionsPickerView pvCustomOptions;
    public Interaction interaction;
    OptionsPickerView pvOptions;
    NewProgressDialog dialog;
    /**
     * Countdown shown after a code is sent; its finish callback re-enables the send label by
     * resetting isOnClick.
     */
    public CountTimer countTimer;
    /**
     * True while the password is masked; it starts true so the field begins hidden, and each tap
     * of the eye toggle flips it.
     */
    boolean eyeOpen = true;
    @BindView(R.id.yanjing)
    CheckBox yanjing;
    /**
     * Set only by the industry picker's select callback; registerAccomplish reads its id once the
     * industry label is non-empty.
     */
    private JsonBean selectIndustry;
    /**
     * Gates the send-code label: false from the moment a request is made until the request fails
     * or the countdown finishes.
     */
    public boolean isOnClick = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.activity_register);
        fanhui.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.registered));
        // Built with 60000 ms and 1000 ms and the send-code label, so one code request blocks the
        // label for a 60 second countdown.
        countTimer = new CountTimer(60000L, 1000L, tvYzFs, this);
        countTimer.setOnCountFinish(new CountTimer.onCountFinish() {
            @Override
            public void onCountFinish() {
                isOnClick = true;
            }
        });
    }

    @Override
    protected void initData() {
        // Wires each input to its clear icon and a related label, with mode 1 for the phone and
        // password fields and mode 2 for the code field, whose clear icon is null.
        interaction = new Interaction();
        interaction.etFocus(RegisterActivity.this, edUin, teDelete, tvYzFs, 1);
        interaction.etFocus(RegisterActivity.this, edPwd, psDelete, tvYzFs, 1);
        interaction.etFocus(RegisterActivity.this, edYz, null, tvXyb, 2);
    }

    /**
     * Cancels the countdown when the screen is destroyed so the timer stops calling back into this
     * activity and its label.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }


    /**
     * Single click dispatcher for every bound button; each id maps to one action, and ids not
     * listed here never reach it.
     */
    @OnClick({R.id.iv_back, R.id.ps_delete, R.id.tv_yz_fs, R.id.yanjing,
            R.id.loginOut, R.id.te_delete, R.id.tv_xy, R.id.tv_xyb,
            R.id.tv_hy, R.id.tv_dq, R.id.tv_xy2, R.id.tv_register_wc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ps_delete:  //删除密码
                edPwd.setText("");

                break;
            case R.id.yanjing:    //眼睛
                // Flipping first and then testing means a tap from the masked state (true) goes to
                // false and installs HideReturnsTransformationMethod, which shows the password as
                // plain text.
                eyeOpen = !eyeOpen;
                if (eyeOpen) { //选中
                    edPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    edPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_yz_fs: //验证码
                // Ignores taps while a code request or its countdown is in progress; the
                // background changes before the field checks run, so it also changes when those
                // checks fail.
                if (isOnClick) {
                    tvYzFs.setBackgroundResource(R.drawable.button_on);
                    verificationcode();
                }
                break;
            case R.id.te_delete://清空手机号
                edUin.setText("");
                break;
            case R.id.tv_xy:    //服务协议跳转
                inTo(ServiceAgreementActivity.class, 1);
                break;
            case R.id.tv_xy2:    //隐私政策跳转
                inTo(ServiceAgreementActivity.class, 2);
                break;
            case R.id.tv_xyb:
                carryOn();
                break;

            case R.id.tv_hy:   //行业
                initCustomOptionPicker();
                break;
            case R.id.tv_dq:  //地区选择
                // Region data is parsed again on every tap and a new picker is built each time, so
                // the lists the select callback reads always match the picker that is showing.
                ListBean provinceBean = GetJsonDataUtil.initJsonData(RegisterActivity.this, "province.json");
                options1Items = provinceBean.getOptions1Items();
                options2Items = provinceBean.getOptions2Items();
                options3Items = provinceBean.getOptions3Items();
                initOptionPicker();
                pvOptions.show();
                break;
            case R.id.tv_register_wc://完成
                registerAccomplish();
                break;
        }
    }

    //验证通过后提交注册信息
    private void registerAccomplish() {
        // Checks run in a fixed order and stop at the first failure: name, company, industry,
        // region; only when all pass is a request sent.
        String name = edName.getText().toString().trim();
        String company = edGs.getText().toString().trim();
        if (name.equals("")) {
            Toast.makeText(RegisterActivity.this, getString(R.string.null_name), Toast.LENGTH_LONG).show();
            return;
        } else if((name.length() < 2 || name.length() > 20)) {
            ToastUtils.show(this, getString(R.string.name_len_error));
            return;
        } else {
            if (company.equals("")) {
                Toast.makeText(RegisterActivity.this, getString(R.string.null_gs), Toast.LENGTH_LONG).show();
                return;
            } else if((company.length() < 2 || company.length() > 20)) {
                ToastUtils.show(this, getString(R.string.company_name_len_error));
                return;
            }
        }
        // A non-empty industry label means the industry picker's confirm has run, which is what
        // sets selectIndustry before its id is read below.
        if (tvHy.getText().toString().trim().equals("")) {
            Toast.makeText(RegisterActivity.this, getString(R.string.null_hy), Toast.LENGTH_LONG).show();
            return;
        }
        if (tvDq.getText().toString().trim().equals("")) {
            Toast.makeText(RegisterActivity.this, getString(R.string.null_dq), Toast.LENGTH_LONG).show();
        } else {
            dialog = new NewProgressDialog(this, getString(R.string.register));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Values are the raw field text, not the trimmed strings checked above, so surrounding
            // spaces reach the server unchanged.
            Map<String, Object> param = new HashMap<>();
            param.put("phonenumber", edUin.getText().toString());
            param.put("nickName", edName.getText().toString());
            param.put("password", edPwd.getText().toString());
            param.put("deptName", edGs.getText().toString());
            // The industry goes out as the id of the picked JsonBean, while the region goes out as
            // the displayed "province city" text.
            param.put("industryId", selectIndustry.getId());
            param.put("areaLocalhost", tvDq.getText().toString());
            ServiceFactory.loginApi2().register(param)
                    .compose(new DefaultTransformer<>())
                    .subscribe(new CommonSubscriber(mContext) {
                        @Override
                        public void onNext(Object o) {
                            // On success the progress dialog is dismissed and the activity
                            // finishes, so the user returns to the previous screen with a toast.
                            dialog.dismiss();
                            finish();
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                            // The base subscriber handles the error first, then the dialog is
                            // dismissed so the user can correct the form and submit again.
                            dialog.dismiss();
                        }
                    });
        }
    }


    //判断验证码是否正确
    private void carryOn() {
        // The code must be non-empty and at least 6 trimmed characters; a 5-character entry stops
        // here with the error toast, and no upper bound is checked.
        if (TextUtils.isEmpty(edYz.getText().toString().trim())) {
            Toast.makeText(RegisterActivity.this, getString(R.string.null_yz), Toast.LENGTH_LONG).show();
            return;
        }
        if ((edYz.getText().toString().trim()).length() < 6) {
            Toast.makeText(RegisterActivity.this, getString(R.string.error_yz), Toast.LENGTH_LONG).show();
            return;
        }
        // The phone number and agreement checkbox are checked again here because either may have
        // changed after the code was sent.
        if (edUin.getText().toString().trim().equals("")) {
            Toast.makeText(RegisterActivity.this, getString(R.string.null_shouji3), Toast.LENGTH_LONG).show();
        } else if (!StringUtils.telephoneValidate(edUin.getText().toString().trim())) {
            Toast.makeText(RegisterActivity.this, getString(R.string.format_error_of_shouji), Toast.LENGTH_LONG).show();
        } else if (!checkBox.isChecked()) {
            Toast.makeText(RegisterActivity.this, getString(R.string.null_xy), Toast.LENGTH_LONG).show();
        } else {

            // The server checks the phone-and-code pair; the panels only switch when it reports
            // success through onNext.
            final Map<String, String> map = new HashMap<>();
            map.put("phoneNumber", edUin.getText().toString());
            map.put("code", edYz.getText().toString());
            ServiceFactory.loginApi2().registerVerifyCode(map)
                    .compose(new DefaultTransformer<>())
                    .subscribe(new CommonSubscriber(mContext) {
                        @Override
                        public void onNext(Object o) {
                            // Hides the phone, password and code panel and shows the profile
                            // panel, moving the user to the second step.
                            llXybOne.setVisibility(View.GONE);
                            llWancTow.setVisibility(View.VISIBLE);

                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }
    }

    // 获取验证码，发送倒计时
    private void verificationcode() {
        // Lookaheads reject a password made only of digits, only of ASCII letters, or only of _, #
        // and @; any other 6 to 20 characters match, e.g. "123456" fails, "abc123" passes, "abcde"
        // is too short.
        Pattern p = Pattern.compile("(?!^\\d+$)(?!^[a-zA-Z]+$)(?!^[_#@]+$).{6,20}");
        Matcher m = p.matcher(edPwd.getText().toString());
        // The pattern is tested on the untrimmed text, so leading or trailing spaces count toward
        // the 6 to 20 length.
        boolean passwordValid = m.matches();
        if (edUin.getText().toString().trim().equals("")) {
            Toast.makeText(RegisterActivity.this, getString(R.string.null_shouji3), Toast.LENGTH_LONG).show();
        } else if (!StringUtils.telephoneValidate(edUin.getText().toString().trim())) {
            Toast.makeText(RegisterActivity.this, getString(R.string.incorrect_format), Toast.LENGTH_LONG).show();
        } else if (edPwd.getText().toString().trim().equals("")) {
            Toast.makeText(RegisterActivity.this, getString(R.string.null_pw), Toast.LENGTH_LONG).show();
        } else if (!passwordValid) {
            Toast.makeText(RegisterActivity.this, getString(R.string.format_pw), Toast.LENGTH_LONG).show();
        } else {
            // Cleared before the request so a second tap sends no second code; the error callback
            // below or the countdown finishing sets it back.
            isOnClick = false;
            Map<String, String> map = new HashMap<>();
            map.put("phoneNumber", edUin.getText().toString());
            // Sent with type "0" alongside the phone number when asking the server for a
            // registration code.
            map.put("type", "0");
            ServiceFactory.loginApi2().sendCode(map)
                    .compose(new DefaultTransformer<>())
                    .subscribe(new CommonSubscriber(mContext) {
                        @Override
                        public void onNext(Object object) {
                            LogUtils.i(TAG, "ON NEXT  object:" + object);
                            // The countdown starts only after the server accepts the request;
                            // until it finishes, isOnClick stays false.
                            countTimer.start();
                            Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                            LogUtils.i(TAG, "ON error:" + ex);
                            // A failed request re-enables the label and restores its normal
                            // background so the user can request a code again at once.
                            isOnClick = true;
                            tvYzFs.setBackgroundResource(R.drawable.button);
                        }
                    });
        }


    }

    /**
     * Opens the given screen with an int extra "type"; the agreement link passes 1 and the privacy
     * link passes 2 to the same activity.
     */
    private void inTo(Class clas, int type) {  //跳转方法
        intent = new Intent(RegisterActivity.this, clas);
        intent.putExtra("type", type);
        startActivity(intent);
    }


    /**
     * Builds a fresh one-level industry picker on every tap, loads its data after build, then
     * shows it.
     */
    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局
        //条件选择器
        pvCustomOptions = new OptionsPickerBuilder(RegisterActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectIndustry = hyOptionsItems.get(options1);
                // Only options1 matters here since the picker has a single level; the entry's
                // picker text becomes the industry label.
                String tx = hyOptionsItems.get(options1).getPickerViewText();
                tvHy.setText(tx);
            }
        })
                .setLayoutRes(R.layout.action_sheet_hy, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        TextView confirmHy = v.findViewById(R.id.tv_data_ok);
                        TextView cancelHy = v.findViewById(R.id.tv_data_cancel);

                        confirmHy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel positions to the select
                                // listener above, which sets selectIndustry and the label before
                                // the sheet closes; cancel only closes it, keeping any earlier
                                // choice.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        cancelHy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .build();
        // The wheel shows the industries of the asset industry.json.
        hyOptionsItems = GetJsonDataUtil.initHyJsonData(RegisterActivity.this, "industry.json").getOptions1Items();
        // Data must be set after build and before show, otherwise the wheel opens empty.
        pvCustomOptions.setPicker(hyOptionsItems);
        pvCustomOptions.show();
    }

    /**
     * 地区选择
     */
    private void initOptionPicker() {//地区选择器初始化
        // Creates the region picker; the caller has loaded the lists and shows it afterward.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(option2);
                tvDq.setText(tx);
            }
        })
                .setLayoutRes(R.layout.action_sheet_hy, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView confirmDq = v.findViewById(R.id.tv_data_ok);
                        TextView cancelDq = v.findViewById(R.id.tv_data_cancel);

                        confirmDq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });

                        cancelDq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });


                    }
                })
                .build();
        // Only two levels are given, so the select callback forms the label from a province and a
        // city, e.g. positions 0 and 1 give province 0's name, a space, and its second city.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
    }
}
