/*
 * Connects LocalImportActivity's five view fields to its layout. Clicks on the title, logout,
 * bottom text and back views go to onViewClicked through DebouncingOnClickListener. Three of those
 * views are also fields on the activity, so each is found once, cast for its field and kept here;
 * back is only a click source. unbind clears the activity's fields, removes all four listeners and
 * drops the kept views, and throws IllegalStateException if called again.
 */
package com.telrovex.powergrid.ui.inducts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrovex.powergrid.R;

public class LocalImportActivity_ViewBinding implements Unbinder {
  private LocalImportActivity target;

  private View viewIvBack;

  private View viewTvTitle;

  private View viewButtomTv;

  private View viewLoginOut;

  @UiThread
  public LocalImportActivity_ViewBinding(LocalImportActivity target) {
    // Uses the decor view as the search root, so the activity's layout must already be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalImportActivity_ViewBinding(final LocalImportActivity target, View source) {
    this.target = target;

    View view;
    // fanhui and rv get no click listener, so they are only looked up and cast, and nothing for
    // them is kept here.
    target.fanhui = Utils.findRequiredViewAsType(source, R.id.fanhui, "field 'fanhui'", ImageView.class);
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
    view = Utils.findRequiredView(source, R.id.buttom_tv, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.buttom_tv, "field 'search'", TextView.class);
    viewButtomTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.add_excel_rv, "field 'rv'", RecyclerView.class);
    // iv_back is required even though no field holds it, so a layout without that id fails here
    // instead of leaving back unwired.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    LocalImportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanhui = null;
    target.tvTitle = null;
    target.loginOut = null;
    target.search = null;
    target.rv = null;

    // Each listener captures the activity, so detaching it before dropping the view removes that
    // path from the view back to the activity.
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
    viewButtomTv.setOnClickListener(null);
    viewButtomTv = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
