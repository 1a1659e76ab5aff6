/*
 * Binds TemplateDetailsActivity's screen from a root view. The print button, title, edit list,
 * back icon and two preview images are stored on the activity, and four views forward clicks to
 * onViewClicked. Field names do not follow the ids here: search_iv becomes print, label_edit_rv
 * becomes rv and fanhui becomes backIcon. unbind nulls the fields and detaches the four listeners
 * exactly once.
 */
package com.telrovex.powergrid.ui.template;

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

public class TemplateDetailsActivity_ViewBinding implements Unbinder {
  private TemplateDetailsActivity target;

  /**
   * The four clickable views. iv_back and cl_left have no activity field, so these copies are the
   * only way unbind can reach them.
   */
  private View viewSearchIv;

  private View viewTvTitle;

  private View viewIvBack;

  private View viewClLeft;

  @UiThread
  public TemplateDetailsActivity_ViewBinding(TemplateDetailsActivity target) {
    // Uses the window decor view as the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateDetailsActivity_ViewBinding(final TemplateDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The search_iv view is stored as print; a layout without that id, or one whose view there is
    // not an ImageView, throws here.
    view = Utils.findRequiredView(source, R.id.search_iv, "field 'print' and method 'onViewClicked'");
    target.print = Utils.castView(view, R.id.search_iv, "field 'print'", ImageView.class);
    viewSearchIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The title is both a stored field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The edit list is stored for the activity to fill; it gets no listener here.
    target.rv = Utils.findRequiredViewAsType(source, R.id.label_edit_rv, "field 'rv'", RecyclerView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.fanhui, "field 'backIcon'", ImageView.class);
    target.ivPreviewImage = Utils.findRequiredViewAsType(source, R.id.iv_preview_image, "field 'ivPreviewImage'", ImageView.class);
    target.ivBGImage = Utils.findRequiredViewAsType(source, R.id.iv_bg_image, "field 'ivBGImage'", ImageView.class);
    // iv_back and cl_left are bound for clicks only.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_left, "method 'onViewClicked'");
    viewClLeft = view;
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
    TemplateDetailsActivity target = this.target;
    // Throws on a second call, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.print = null;
    target.tvTitle = null;
    target.rv = null;
    target.backIcon = null;
    target.ivPreviewImage = null;
    target.ivBGImage = null;

    // Removing each listener releases the reference to target that the anonymous listener
    // captured.
    viewSearchIv.setOnClickListener(null);
    viewSearchIv = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewClLeft.setOnClickListener(null);
    viewClLeft = null;
  }
}
