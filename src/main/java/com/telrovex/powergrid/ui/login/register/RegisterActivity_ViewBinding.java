/*
 * Wires RegisterActivity's views from a root view. Twenty-four fields are looked up by id and cast
 * to their declared types. Twelve of those views get a listener that forwards to the activity's
 * single onViewClicked(View), which must tell them apart by id. unbind nulls every field and
 * detaches all twelve listeners, and after that the binding cannot be used again.
 */
package com.telrovex.powergrid.ui.login.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrovex.powergrid.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its nullness is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Each view* field keeps one clickable view so unbind can remove its listener after the
   * activity's own field has been nulled.
   */
  private View viewIvBack;

  private View viewTvXy;

  private View viewTvXy2;

  private View viewTvXyb;

  private View viewLoginOut;

  private View viewTeDelete;

  private View viewPsDelete;

  private View viewTvYzFs;

  private View viewTvHy;

  private View viewTvDq;

  private View viewTvRegisterWc;

  private View viewYanjing;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // absent, so a layout missing any of these ids fails at bind time, not at first use.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks the type: the iv_back view must be a LinearLayout in the layout, or binding
    // throws.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", LinearLayout.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run the reset posted after the current click, so quick double taps reach onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a handler use findRequiredViewAsType, which does the lookup and the cast in
    // one call and keeps no view* copy.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The agreement links tv_xy, tv_xy2 and tv_xyb share the same handler, like every other
    // clickable view here.
    view = Utils.findRequiredView(source, R.id.tv_xy, "field 'tvXy' and method 'onViewClicked'");
    target.tvXy = Utils.castView(view, R.id.tv_xy, "field 'tvXy'", TextView.class);
    viewTvXy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xy2, "field 'tvXy2' and method 'onViewClicked'");
    target.tvXy2 = Utils.castView(view, R.id.tv_xy2, "field 'tvXy2'", TextView.class);
    viewTvXy2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xyb, "field 'tvXyb' and method 'onViewClicked'");
    target.tvXyb = Utils.castView(view, R.id.tv_xyb, "field 'tvXyb'", TextView.class);
    viewTvXyb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // activityRegister, ReDefault and fanhui are only stored and get no listener.
    target.activityRegister = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'activityRegister'", LinearLayout.class);
    target.ReDefault = Utils.findRequiredViewAsType(source, R.id.Re_default, "field 'ReDefault'", RelativeLayout.class);
    target.fanhui = Utils.findRequiredViewAsType(source, R.id.fanhui, "field 'fanhui'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.loginOut, "field 'loginOut' and method 'onViewClicked'");
    target.loginOut = Utils.castView(view, R.id.loginOut, "field 'loginOut'", TextView.class);
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The two delete icons each forward their own view, so the handler can tell which field to act
    // on from the id.
    view = Utils.findRequiredView(source, R.id.te_delete, "field 'teDelete' and method 'onViewClicked'");
    target.teDelete = Utils.castView(view, R.id.te_delete, "field 'teDelete'", ImageView.class);
    viewTeDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ps_delete, "field 'psDelete' and method 'onViewClicked'");
    target.psDelete = Utils.castView(view, R.id.ps_delete, "field 'psDelete'", ImageView.class);
    viewPsDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The text inputs are bound for reading only; none gets a listener here.
    target.edUin = Utils.findRequiredViewAsType(source, R.id.ed_uin, "field 'edUin'", EditText.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.ed_pwd, "field 'edPwd'", EditText.class);
    target.edYz = Utils.findRequiredViewAsType(source, R.id.ed_yz, "field 'edYz'", EditText.class);
    // This check box gets no listener, unlike yanjing below.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.llXybOne = Utils.findRequiredViewAsType(source, R.id.ll_xyb_one, "field 'llXybOne'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_yz_fs, "field 'tvYzFs' and method 'onViewClicked'");
    target.tvYzFs = Utils.castView(view, R.id.tv_yz_fs, "field 'tvYzFs'", TextView.class);
    viewTvYzFs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // llWancTow and llXybOne are bound as plain layouts with no click handling.
    target.llWancTow = Utils.findRequiredViewAsType(source, R.id.ll_wanc_tow, "field 'llWancTow'", LinearLayout.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edGs = Utils.findRequiredViewAsType(source, R.id.ed_gs, "field 'edGs'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_hy, "field 'tvHy' and method 'onViewClicked'");
    target.tvHy = Utils.castView(view, R.id.tv_hy, "field 'tvHy'", TextView.class);
    viewTvHy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dq, "field 'tvDq' and method 'onViewClicked'");
    target.tvDq = Utils.castView(view, R.id.tv_dq, "field 'tvDq'", TextView.class);
    viewTvDq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_wc, "field 'tvRegisterWc' and method 'onViewClicked'");
    target.tvRegisterWc = Utils.castView(view, R.id.tv_register_wc, "field 'tvRegisterWc'", TextView.class);
    viewTvRegisterWc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.yanjing, "field 'yanjing' and method 'onViewClicked'");
    // yanjing is a CheckBox, so its checked state has already toggled by the time the click
    // reaches onViewClicked.
    target.yanjing = Utils.castView(view, R.id.yanjing, "field 'yanjing'", CheckBox.class);
    viewYanjing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Reading target into a local first lets the method null the field and still clear the
    // activity's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first so the activity stops holding the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvXy = null;
    target.tvXy2 = null;
    target.tvXyb = null;
    target.activityRegister = null;
    target.ReDefault = null;
    target.fanhui = null;
    target.loginOut = null;
    target.teDelete = null;
    target.psDelete = null;
    target.edUin = null;
    target.edPwd = null;
    target.edYz = null;
    target.checkBox = null;
    target.llXybOne = null;
    target.tvYzFs = null;
    target.llWancTow = null;
    target.edName = null;
    target.edGs = null;
    target.tvHy = null;
    target.tvDq = null;
    target.tvRegisterWc = null;
    target.yanjing = null;

    // Clearing each listener drops the anonymous class that captured target, so the views no
    // longer reach the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvXy.setOnClickListener(null);
    viewTvXy = null;
    viewTvXy2.setOnClickListener(null);
    viewTvXy2 = null;
    viewTvXyb.setOnClickListener(null);
    viewTvXyb = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
    viewTeDelete.setOnClickListener(null);
    viewTeDelete = null;
    viewPsDelete.setOnClickListener(null);
    viewPsDelete = null;
    viewTvYzFs.setOnClickListener(null);
    viewTvYzFs = null;
    viewTvHy.setOnClickListener(null);
    viewTvHy = null;
    viewTvDq.setOnClickListener(null);
    viewTvDq = null;
    viewTvRegisterWc.setOnClickListener(null);
    viewTvRegisterWc = null;
    viewYanjing.setOnClickListener(null);
    viewYanjing = null;
  }
}
