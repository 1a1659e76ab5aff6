/*
 * Horizontal scroll view that reports each scroll position change to one optional listener,
 * passing itself and the new x and y offsets after the base class has handled the change.
 */
package com.telrovex.powergrid.ui.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class GHorizontalScrollView extends HorizontalScrollView {

    private OnScrollListener listener;

    public interface OnScrollListener {
        void onScroll(HorizontalScrollView scrollView, int x, int y);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolling still works and nothing is reported.
        if (listener != null) {
            listener.onScroll(this, x, y);
        }
    }

    public void setOnScrollListener(OnScrollListener onListener) {
        this.listener = onListener;
    }

    public GHorizontalScrollView(Context context) {
        super(context);
    }

}
