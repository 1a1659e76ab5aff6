/*
 * Connects PrintListFragment's fields to views under the given root view and routes two clicks to
 * onViewClicked. The constructor looks up each id and casts it, failing at once if a view is
 * missing or has another type. unbind clears every field and both listeners, and it may run only
 * once.
 */
package com.telrovex.powergrid.ui.excel.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrovex.powergrid.R;

public class PrintListFragment_ViewBinding implements Unbinder {
  private PrintListFragment target;

  private View viewEdTvCurrentLabel;

  /**
   * ed_iv_print has no field on the fragment, so this reference is the only way unbind can reach
   * it to remove its listener.
   */
  private View viewEdIvPrint;

  @UiThread
  public PrintListFragment_ViewBinding(final PrintListFragment target, View source) {
    this.target = target;

    View view;
    target.check_down = Utils.findRequiredViewAsType(source, R.id.print_down_check, "field 'check_down'", CheckBox.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.frag_print_scroll, "field 'sv'", HorizontalScrollView.class);
    target.sv1 = Utils.findRequiredViewAsType(source, R.id.frag_print_scroll1, "field 'sv1'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.ed_tv_current_label, "field 'ed_tv_current_label' and method 'onViewClicked'");
    target.ed_tv_current_label = Utils.castView(view, R.id.ed_tv_current_label, "field 'ed_tv_current_label'", TextView.class);
    viewEdTvCurrentLabel = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.check_all = Utils.findRequiredViewAsType(source, R.id.print_check_all, "field 'check_all'", CheckBox.class);
    target.srlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'srlRefreshLayout'", SwipeRefreshLayout.class);
    target.rv_items = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rv_items'", RecyclerView.class);
    target.rv_titles = Utils.findRequiredViewAsType(source, R.id.rv_titles, "field 'rv_titles'", RecyclerView.class);
    target.rv_check = Utils.findRequiredViewAsType(source, R.id.rv_check, "field 'rv_check'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ed_iv_print, "method 'onViewClicked'");
    viewEdIvPrint = view;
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
    PrintListFragment target = this.target;
    // A second unbind throws instead of doing nothing, so the fragment must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check_down = null;
    target.sv = null;
    target.sv1 = null;
    target.ed_tv_current_label = null;
    target.check_all = null;
    target.srlRefreshLayout = null;
    target.rv_items = null;
    target.rv_titles = null;
    target.rv_check = null;

    // The listeners are cleared so the views no longer hold the fragment through the anonymous
    // listener objects.
    viewEdTvCurrentLabel.setOnClickListener(null);
    viewEdTvCurrentLabel = null;
    viewEdIvPrint.setOnClickListener(null);
    viewEdIvPrint = null;
  }
}
