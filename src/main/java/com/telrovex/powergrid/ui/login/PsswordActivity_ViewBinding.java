/*
 * Connects PsswordActivity to its layout by handling each of nineteen view IDs in turn. For each
 * ID it finds the view under a root, casts it into the activity's matching field and attaches a
 * click listener that forwards to onViewClicked. The constructor does all binding in one pass and
 * keeps its own reference to every view, so that unbind can later null the activity's fields and
 * still detach the listeners. The activity's onCreate reaches this class through
 * ButterKnife.bind(this), and both constructors are marked @UiThread.
 */
package com.telrovex.powergrid.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrovex.powergrid.R;

public class PsswordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Its being null is what makes a second unbind
   * throw.
   */
  private PsswordActivity target;

  /**
   * These hold each bound view apart from the activity's fields. After unbind has nulled those
   * fields, it can still reach the views through these to remove their listeners.
   */
  private View fanhuiView;
  private View ivBackView;
  private View tvTitleView;
  private View loginOutView;
  private View edUinView;
  private View teDeleteView;
  private View edYzView;
  private View tvFsView;
  private View tvPwXybView;
  private View oneView;
  private View edOnepwdView;
  private View edTowpwdView;
  private View tvXybView;
  private View llTowView;
  private View activityPasswordView;
  private View psDeleteView;
  private View yanjingView;
  private View psDelete1View;
  private View yanjing1View;

  @UiThread
  public PsswordActivity_ViewBinding(PsswordActivity target) {
    // With no explicit root, the search runs under the activity window's decor view, which
    // contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PsswordActivity_ViewBinding(final PsswordActivity target, View source) {
    this.target = target;

    // One local variable is reused for every ID with the same sequence: find the view, cast it
    // into the target field, remember it, then attach the listener.
    View view;
    // findRequiredView raises an error if the ID is absent under source. The description string
    // names both the field and the method, so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.fanhui, "field 'fanhui' and method 'onViewClicked'");
    // castView checks the found view against the requested class, here ImageView, and raises a
    // similarly described error if the type does not match.
    target.fanhui = Utils.castView(view, R.id.fanhui, "field 'fanhui'", ImageView.class);
    fanhuiView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so onViewClicked can tell sources apart with
        // getId().
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", LinearLayout.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTitle has no case in onViewClicked, yet it still gets a forwarding listener. Its clicks
    // are debounced and then ignored.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginOut, "field 'loginOut' and method 'onViewClicked'");
    target.loginOut = Utils.castView(view, R.id.loginOut, "field 'loginOut'", TextView.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // setOnClickListener also marks each view clickable, including the EditTexts and the
    // LinearLayout containers bound in this constructor.
    view = Utils.findRequiredView(source, R.id.ed_uin, "field 'edUin' and method 'onViewClicked'");
    target.edUin = Utils.castView(view, R.id.ed_uin, "field 'edUin'", EditText.class);
    edUinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.te_delete, "field 'teDelete' and method 'onViewClicked'");
    target.teDelete = Utils.castView(view, R.id.te_delete, "field 'teDelete'", ImageView.class);
    teDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_yz, "field 'edYz' and method 'onViewClicked'");
    target.edYz = Utils.castView(view, R.id.ed_yz, "field 'edYz'", EditText.class);
    edYzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fs, "field 'tvFs' and method 'onViewClicked'");
    target.tvFs = Utils.castView(view, R.id.tv_fs, "field 'tvFs'", TextView.class);
    tvFsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pw_xyb, "field 'tvPwXyb' and method 'onViewClicked'");
    target.tvPwXyb = Utils.castView(view, R.id.tv_pw_xyb, "field 'tvPwXyb'", TextView.class);
    tvPwXybView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // `one` is bound as a plain LinearLayout; the activity's verify step later sets its visibility
    // to GONE.
    view = Utils.findRequiredView(source, R.id.one, "field 'one' and method 'onViewClicked'");
    target.one = Utils.castView(view, R.id.one, "field 'one'", LinearLayout.class);
    oneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_onepwd, "field 'edOnepwd' and method 'onViewClicked'");
    target.edOnepwd = Utils.castView(view, R.id.ed_onepwd, "field 'edOnepwd'", EditText.class);
    edOnepwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_towpwd, "field 'edTowpwd' and method 'onViewClicked'");
    target.edTowpwd = Utils.castView(view, R.id.ed_towpwd, "field 'edTowpwd'", EditText.class);
    edTowpwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xyb, "field 'tvXyb' and method 'onViewClicked'");
    target.tvXyb = Utils.castView(view, R.id.tv_xyb, "field 'tvXyb'", TextView.class);
    tvXybView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tow, "field 'llTow' and method 'onViewClicked'");
    target.llTow = Utils.castView(view, R.id.ll_tow, "field 'llTow'", LinearLayout.class);
    llTowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root container is bound after llTow. That order differs from the activity's field order,
    // but it has no effect because each ID is handled on its own.
    view = Utils.findRequiredView(source, R.id.activity_password, "field 'activityPassword' and method 'onViewClicked'");
    target.activityPassword = Utils.castView(view, R.id.activity_password, "field 'activityPassword'", LinearLayout.class);
    activityPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ps_delete, "field 'psDelete' and method 'onViewClicked'");
    target.psDelete = Utils.castView(view, R.id.ps_delete, "field 'psDelete'", ImageView.class);
    psDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both toggles are cast to CheckBox. A CheckBox still flips its own checked state on a click,
    // alongside the forwarded onViewClicked call.
    view = Utils.findRequiredView(source, R.id.yanjing, "field 'yanjing' and method 'onViewClicked'");
    target.yanjing = Utils.castView(view, R.id.yanjing, "field 'yanjing'", CheckBox.class);
    yanjingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ps_delete1, "field 'psDelete1' and method 'onViewClicked'");
    target.psDelete1 = Utils.castView(view, R.id.ps_delete1, "field 'psDelete1'", ImageView.class);
    psDelete1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yanjing1, "field 'yanjing1' and method 'onViewClicked'");
    target.yanjing1 = Utils.castView(view, R.id.yanjing1, "field 'yanjing1'", CheckBox.class);
    yanjing1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Tears the bindings down in a fixed order: detach from the target, null its nineteen fields,
   * then remove each listener and drop the held view.
   */
  @Override
  @CallSuper
  public void unbind() {
    PsswordActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of
    // repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer holds the activity and any repeat call fails the
    // check above.
    this.target = null;

    // The fields are nulled through the local copy taken above, because this.target is already
    // null at this point.
    target.fanhui = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.loginOut = null;
    target.edUin = null;
    target.teDelete = null;
    target.edYz = null;
    target.tvFs = null;
    target.tvPwXyb = null;
    target.one = null;
    target.edOnepwd = null;
    target.edTowpwd = null;
    target.tvXyb = null;
    target.llTow = null;
    target.activityPassword = null;
    target.psDelete = null;
    target.yanjing = null;
    target.psDelete1 = null;
    target.yanjing1 = null;

    // Each anonymous listener captures target, so while it stays attached its view keeps the
    // activity reachable; removing it breaks that link.
    fanhuiView.setOnClickListener(null);
    fanhuiView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    edUinView.setOnClickListener(null);
    edUinView = null;
    teDeleteView.setOnClickListener(null);
    teDeleteView = null;
    edYzView.setOnClickListener(null);
    edYzView = null;
    tvFsView.setOnClickListener(null);
    tvFsView = null;
    tvPwXybView.setOnClickListener(null);
    tvPwXybView = null;
    oneView.setOnClickListener(null);
    oneView = null;
    edOnepwdView.setOnClickListener(null);
    edOnepwdView = null;
    edTowpwdView.setOnClickListener(null);
    edTowpwdView = null;
    tvXybView.setOnClickListener(null);
    tvXybView = null;
    llTowView.setOnClickListener(null);
    llTowView = null;
    activityPasswordView.setOnClickListener(null);
    activityPasswordView = null;
    psDeleteView.setOnClickListener(null);
    psDeleteView = null;
    yanjingView.setOnClickListener(null);
    yanjingView = null;
    psDelete1View.setOnClickListener(null);
    psDelete1View = null;
    yanjing1View.setOnClickListener(null);
    yanjing1View = null;
  }
}
