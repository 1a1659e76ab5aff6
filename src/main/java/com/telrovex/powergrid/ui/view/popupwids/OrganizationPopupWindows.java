/*
 * Shows a two-option organization picker, the ll_gs and ll_bm rows plus cancel, as a full-width
 * PopupWindow. The rows forward clicks to one caller listener. setWindowAlpa dims the owning
 * Activity window or restores it with an animated alpha. Construction inflates and configures
 * everything in Init; the caller shows the popup and calls setWindowAlpa(true), while a tap above
 * the panel dismisses it and calls setWindowAlpa(false).
 */
package com.telrovex.powergrid.ui.view.popupwids;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telrovex.powergrid.R;

/**
 * 部门弹窗内
 */

public class OrganizationPopupWindows extends PopupWindow {
    /**上下文*/
    private Context context;

    /**控件*/
    private LinearLayout ll_gs, ll_bm, ll_cancel;
    private View mMenuView;

    /**点击事件*/
    private View.OnClickListener myOnClick;

    /**
     * The Activity is kept as context because setWindowAlpa later casts it to reach the Activity's
     * Window.
     */
    public OrganizationPopupWindows(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        myOnClick = itemsOnClick;
        Init();
    }

    @SuppressLint("WrongConstant")
    private void Init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent means the root's layout params are dropped; the MATCH_PARENT/WRAP_CONTENT
        // set on the popup decide its size.
        mMenuView = inflater.inflate(R.layout.jgpopuwindows, null);
        ll_gs = mMenuView.findViewById(R.id.ll_gs);
        ll_bm = mMenuView.findViewById(R.id.ll_bm);
        ll_cancel = mMenuView.findViewById(R.id.ll_cancel);

        // One listener serves all three rows, so the caller must switch on the view id to know
        // which row was tapped.
        ll_gs.setOnClickListener(myOnClick);
        ll_bm.setOnClickListener(myOnClick);
        ll_cancel.setOnClickListener(myOnClick);

        this.setContentView(mMenuView);
        this.setAnimationStyle(R.style.AnimationBottomFade);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        // Width fills the screen and height follows the content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back while shown.
        this.setFocusable(true);

        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge inside mMenuView separates the visible panel from the empty
                // area above it; getY() is relative to the same view.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release in the empty area above the panel closes it and restores the
                    // Activity's alpha; for example, with a panel top of 500, a touch at y 80
                    // closes it.
                    if (y < height) {
                        dismiss();
                        setWindowAlpa(false);
                    }
                }
                // Every touch on the root is consumed, whether or not it dismissed.
                return true;
            }
        });
    }

    public void setWindowAlpa(boolean istrue) {
        // Before HONEYCOMB ValueAnimator is unavailable, so the window is neither dimmed nor
        // restored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
        //获取当前Activity
        final Window window = ((Activity) context).getWindow();
        //获取Activity布局
        final WindowManager.LayoutParams params = window.getAttributes();
        //设置启用背景
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //根据传入条件true为正false为反
        ValueAnimator valueAnimator = istrue ? ValueAnimator.ofFloat(1.0f, 0.5f) :
                ValueAnimator.ofFloat(0.5f, 1.0f);
        // true animates alpha 1.0 to 0.5 and false 0.5 to 1.0 over 400 ms.
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //设置透明度变化
                float value = (float) animation.getAnimatedValue();
                params.alpha = value;
                // Each animation frame must push the mutated params back with setAttributes, or
                // the alpha change never shows.
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }
}
