/*
 * Wires LocalExcelFileActivity's view fields and click handling to the views in its layout, and
 * undoes that wiring on unbind. The constructor looks up each required view, assigns the title,
 * settings and list fields on the target, and gives the settings, back and bottom views a
 * DebouncingOnClickListener that forwards to onViewClicked. The views that carry listeners are
 * kept in this object's own fields so unbind can detach them. unbind works only once and throws if
 * the target was already cleared.
 */
package com.telrovex.powergrid.ui.inducts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrovex.powergrid.R;

public class LocalExcelFileActivity_ViewBinding implements Unbinder {
  private LocalExcelFileActivity target;

  private View viewIvBack;

  private View viewTvBreakSettings;

  private View viewButtomTv;

  @UiThread
  public LocalExcelFileActivity_ViewBinding(LocalExcelFileActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be in place for
    // the required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalExcelFileActivity_ViewBinding(final LocalExcelFileActivity target, View source) {
    this.target = target;

    View view;
    target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
    // The settings view is both the tv_settings field and a click source, so it is found once,
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_break_settings, "field 'tv_settings' and method 'onViewClicked'");
    target.tv_settings = Utils.castView(view, R.id.tv_break_settings, "field 'tv_settings'", TextView.class);
    viewTvBreakSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'rvRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttom_tv, "method 'onViewClicked'");
    viewButtomTv = view;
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
    LocalExcelFileActivity target = this.target;
    // target is set to null before the fields are cleared, so a second call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBreakTitle = null;
    target.tv_settings = null;
    target.rvRecyclerView = null;

    viewTvBreakSettings.setOnClickListener(null);
    viewTvBreakSettings = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewButtomTv.setOnClickListener(null);
    viewButtomTv = null;
  }
}
