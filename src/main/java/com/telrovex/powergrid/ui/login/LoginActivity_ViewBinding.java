/*
 * Finds each of eighteen views under a root view, casts each into the matching LoginActivity
 * field, and gives each a debouncing click listener that forwards to onViewClicked. The
 * two-argument constructor does all the work; the one-argument form uses the activity window's
 * decor view as the root. unbind reverses this by nulling the target's view fields and detaching
 * and forgetting every listener, and it may run only once per instance.
 */
package com.telrovex.powergrid.ui.login;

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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can clear the activity's fields; null after unbind marks the bindings as
   * cleared.
   */
  private LoginActivity target;

  /**
   * Each of these fields keeps the view whose listener was set, so unbind can detach it without
   * reading the target's fields, which it has already nulled.
   */
  private View fanhuiClickView;
  private View ivBackClickView;
  private View tvTitleClickView;
  private View loginOutClickView;
  private View edUinClickView;
  private View teDeleteClickView;
  private View edPwdClickView;
  private View psDeleteClickView;
  private View yanjingClickView;
  private View loginClickView;
  private View tvRegisterClickView;
  private View tvPasswordClickView;
  private View checkBoxClickView;
  private View tvXyClickView;
  private View tvXy2ClickView;
  private View ReDefaultClickView;
  private View textinputErrorClickView;
  private View activityLogoClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as the search root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // One local is reused for every lookup; each block finds, casts, remembers and wires a single
    // view before moving on.
    View view;
    // findRequiredView throws when the id is not under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.fanhui, "field 'fanhui' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and names the field in the error if it
    // is not.
    target.fanhui = Utils.castView(view, R.id.fanhui, "field 'fanhui'", ImageView.class);
    fanhuiClickView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same method, which tells the sources apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", LinearLayout.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginOut, "field 'loginOut' and method 'onViewClicked'");
    target.loginOut = Utils.castView(view, R.id.loginOut, "field 'loginOut'", TextView.class);
    loginOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The click is forwarded, but onViewClicked has no case for this id, so a tap only focuses the
    // field as usual.
    view = Utils.findRequiredView(source, R.id.ed_uin, "field 'edUin' and method 'onViewClicked'");
    target.edUin = Utils.castView(view, R.id.ed_uin, "field 'edUin'", EditText.class);
    edUinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.te_delete, "field 'teDelete' and method 'onViewClicked'");
    target.teDelete = Utils.castView(view, R.id.te_delete, "field 'teDelete'", ImageView.class);
    teDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_pwd, "field 'edPwd' and method 'onViewClicked'");
    target.edPwd = Utils.castView(view, R.id.ed_pwd, "field 'edPwd'", EditText.class);
    edPwdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ps_delete, "field 'psDelete' and method 'onViewClicked'");
    target.psDelete = Utils.castView(view, R.id.ps_delete, "field 'psDelete'", ImageView.class);
    psDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Forwarded clicks on this checkbox flip the activity's eyeOpen flag and switch the password
    // masking.
    view = Utils.findRequiredView(source, R.id.yanjing, "field 'yanjing' and method 'onViewClicked'");
    target.yanjing = Utils.castView(view, R.id.yanjing, "field 'yanjing'", CheckBox.class);
    yanjingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login control is bound as a TextView, which matches the type of the activity's login
    // field.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.btn_login, "field 'login'", TextView.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password, "field 'tvPassword' and method 'onViewClicked'");
    target.tvPassword = Utils.castView(view, R.id.tv_password, "field 'tvPassword'", TextView.class);
    tvPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // CheckBox toggles its checked state before calling the click listener, so the state that
    // logoin reads still changes even though onViewClicked has no case for this id.
    view = Utils.findRequiredView(source, R.id.checkBox, "field 'checkBox' and method 'onViewClicked'");
    target.checkBox = Utils.castView(view, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    checkBoxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two agreement links get separate listeners but reach the same handler, which passes
    // different type extras.
    view = Utils.findRequiredView(source, R.id.tv_xy, "field 'tvXy' and method 'onViewClicked'");
    target.tvXy = Utils.castView(view, R.id.tv_xy, "field 'tvXy'", TextView.class);
    tvXyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xy2, "field 'tvXy2' and method 'onViewClicked'");
    target.tvXy2 = Utils.castView(view, R.id.tv_xy2, "field 'tvXy2'", TextView.class);
    tvXy2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Re_default, "field 'ReDefault' and method 'onViewClicked'");
    target.ReDefault = Utils.castView(view, R.id.Re_default, "field 'ReDefault'", RelativeLayout.class);
    ReDefaultClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textinput_error, "field 'textinputError' and method 'onViewClicked'");
    target.textinputError = Utils.castView(view, R.id.textinput_error, "field 'textinputError'", RelativeLayout.class);
    textinputErrorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root layout is bound too, so taps on empty screen areas also reach onViewClicked, where
    // no case handles them.
    view = Utils.findRequiredView(source, R.id.activity_logo, "field 'activityLogo' and method 'onViewClicked'");
    target.activityLogo = Utils.castView(view, R.id.activity_logo, "field 'activityLogo'", LinearLayout.class);
    activityLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target null and throws instead of silently repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the activity's references to the view tree once binding ends.
    target.fanhui = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.loginOut = null;
    target.edUin = null;
    target.teDelete = null;
    target.edPwd = null;
    target.psDelete = null;
    target.yanjing = null;
    target.login = null;
    target.tvRegister = null;
    target.tvPassword = null;
    target.checkBox = null;
    target.tvXy = null;
    target.tvXy2 = null;
    target.ReDefault = null;
    target.textinputError = null;
    target.activityLogo = null;

    // Each listener is removed before its reference is dropped, because the listener still holds
    // target and would otherwise keep the activity reachable from the view.
    fanhuiClickView.setOnClickListener(null);
    fanhuiClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvTitleClickView.setOnClickListener(null);
    tvTitleClickView = null;
    loginOutClickView.setOnClickListener(null);
    loginOutClickView = null;
    edUinClickView.setOnClickListener(null);
    edUinClickView = null;
    teDeleteClickView.setOnClickListener(null);
    teDeleteClickView = null;
    edPwdClickView.setOnClickListener(null);
    edPwdClickView = null;
    psDeleteClickView.setOnClickListener(null);
    psDeleteClickView = null;
    yanjingClickView.setOnClickListener(null);
    yanjingClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    tvRegisterClickView.setOnClickListener(null);
    tvRegisterClickView = null;
    tvPasswordClickView.setOnClickListener(null);
    tvPasswordClickView = null;
    checkBoxClickView.setOnClickListener(null);
    checkBoxClickView = null;
    tvXyClickView.setOnClickListener(null);
    tvXyClickView = null;
    tvXy2ClickView.setOnClickListener(null);
    tvXy2ClickView = null;
    ReDefaultClickView.setOnClickListener(null);
    ReDefaultClickView = null;
    textinputErrorClickView.setOnClickListener(null);
    textinputErrorClickView = null;
    activityLogoClickView.setOnClickListener(null);
    activityLogoClickView = null;
  }
}
