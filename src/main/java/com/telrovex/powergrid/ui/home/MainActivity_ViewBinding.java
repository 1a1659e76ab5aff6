/*
 * Wires MainActivity's view fields to the layout and sends clicks on twelve views to the single
 * onViewClicked, which receives the clicked view to tell them apart. The one-argument constructor
 * binds against the window's decor view, so the content view must be set first. Each lookup fails
 * with an exception naming the field if the id is absent or the view has another type. unbind
 * clears eleven fields and all twelve listeners, and it throws if called twice.
 */
package com.telrovex.powergrid.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrovex.powergrid.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the guard there reads it to detect a second call.
   */
  private MainActivity target;

  /**
   * One reference per clicked view, kept only so unbind can remove that view's listener.
   */
  private View viewBottomTv;

  private View viewExlRv;

  private View viewFanhui;

  private View viewIvBack;

  private View viewLlAccount;

  private View viewLlLabel;

  private View viewLlPrint;

  private View viewLlTemp;

  private View viewLoginOut;

  /**
   * main_add_iv has no field on the activity, so this is the only reference unbind has to it.
   */
  private View viewMainAddIv;

  private View viewSwipeLayout;

  private View viewTvTitle;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window, so views anywhere in the activity's layout are found;
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the text given here if the id is missing,
    // so a layout that drops bottom_tv fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.bottom_tv, "field 'bottom_tv' and method 'onViewClicked'");
    // castView checks the type and throws if bottom_tv is not a TextView.
    target.bottom_tv = Utils.castView(view, R.id.bottom_tv, "field 'bottom_tv'", TextView.class);
    viewBottomTv = view;
    // Each listener in this constructor passes the clicked view to the same onViewClicked, which
    // must switch on its id to know which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The field name rv differs from the id exl_rv; the message names the field so a failure
    // points at the Java side.
    view = Utils.findRequiredView(source, R.id.exl_rv, "field 'rv' and method 'onViewClicked'");
    target.rv = Utils.castView(view, R.id.exl_rv, "field 'rv'", RecyclerView.class);
    viewExlRv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_label, "field 'llLabel' and method 'onViewClicked'");
    target.llLabel = Utils.castView(view, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    viewLlLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_print, "field 'llPrint' and method 'onViewClicked'");
    target.llPrint = Utils.castView(view, R.id.ll_print, "field 'llPrint'", LinearLayout.class);
    viewLlPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temp, "field 'llTemp' and method 'onViewClicked'");
    target.llTemp = Utils.castView(view, R.id.ll_temp, "field 'llTemp'", LinearLayout.class);
    viewLlTemp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account, "field 'llAccount' and method 'onViewClicked'");
    target.llAccount = Utils.castView(view, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
    viewLlAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout' and method 'onViewClicked'");
    target.swipeLayout = Utils.castView(view, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    viewSwipeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // The view with id iv_back must be a LinearLayout in this layout, or binding throws.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", LinearLayout.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fanhui, "field 'fanhui' and method 'onViewClicked'");
    target.fanhui = Utils.castView(view, R.id.fanhui, "field 'fanhui'", ImageView.class);
    viewFanhui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginOut, "field 'loginOut' and method 'onViewClicked'");
    target.loginOut = Utils.castView(view, R.id.loginOut, "field 'loginOut'", TextView.class);
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_add_iv, "method 'onViewClicked'");
    viewMainAddIv = view;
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
    MainActivity target = this.target;
    // The first call sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer refers to its views after unbinding.
    target.bottom_tv = null;
    target.rv = null;
    target.llLabel = null;
    target.llPrint = null;
    target.llTemp = null;
    target.llAccount = null;
    target.swipeLayout = null;
    target.ivBack = null;
    target.fanhui = null;
    target.tvTitle = null;
    target.loginOut = null;

    // Each listener is removed before its reference is dropped, since afterwards unbind could no
    // longer reach that view.
    viewBottomTv.setOnClickListener(null);
    viewBottomTv = null;
    viewExlRv.setOnClickListener(null);
    viewExlRv = null;
    viewLlLabel.setOnClickListener(null);
    viewLlLabel = null;
    viewLlPrint.setOnClickListener(null);
    viewLlPrint = null;
    viewLlTemp.setOnClickListener(null);
    viewLlTemp = null;
    viewLlAccount.setOnClickListener(null);
    viewLlAccount = null;
    viewSwipeLayout.setOnClickListener(null);
    viewSwipeLayout = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewFanhui.setOnClickListener(null);
    viewFanhui = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
    viewMainAddIv.setOnClickListener(null);
    viewMainAddIv = null;
  }
}
