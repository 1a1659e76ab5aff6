/*
 * Builds a bottom-sheet photo menu as a PopupWindow. The constructor inflates the layout, wires
 * every option row to one caller-supplied click listener, and sets size, focus and animation. A
 * touch on the root view above the pop_layout panel dismisses the menu and animates the host
 * Activity window back to full alpha through setWindowAlpa. Callers show the popup themselves and
 * call setWindowAlpa(true) to dim the Activity; setWindowAlpa(false) undoes that dimming.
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
 * 上传图片
 */

public class ImgPopupWindows extends PopupWindow {
    /**上下文*/
    private Context context;

    //控件
    private LinearLayout ll_photo_album, ll_photo, ll_cancel, ll_data;
    private View mMenuView;
    /**
     * When false, Init hides the ll_data row; the default of true is always overwritten by the
     * constructor.
     */
    private boolean flag = true;

    //点击事件
    private View.OnClickListener myOnClick;

    /**
     * context must be an Activity because setWindowAlpa casts it back to reach its Window; the
     * flag and listener are stored before Init because Init reads both.
     */
    public ImgPopupWindows(Activity context, boolean flag, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        myOnClick = itemsOnClick;
        this.flag = flag;
        Init();
    }

    /**
     * 初始化控件
     */
    @SuppressLint("WrongConstant")
    private void Init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's own params are ignored and the popup's
        // width and height set below apply instead.
        mMenuView = inflater.inflate(R.layout.imgpopuwindows, null);
        ll_photo_album = mMenuView.findViewById(R.id.ll_photo_album);
        ll_photo = mMenuView.findViewById(R.id.ll_photo);
        ll_cancel = mMenuView.findViewById(R.id.ll_cancel);
        ll_data = mMenuView.findViewById(R.id.ll_data);

        // GONE rather than INVISIBLE, so the row takes no space; its listener is still attached
        // but the hidden row cannot be clicked.
        if (!flag){
            ll_data.setVisibility(View.GONE);
        }

        //绑定点击事件
        ll_photo_album.setOnClickListener(myOnClick);
        // All four rows share one listener, so the caller tells them apart by the clicked view's
        // id.
        ll_photo.setOnClickListener(myOnClick);
        ll_data.setOnClickListener(myOnClick);
        ll_cancel.setOnClickListener(myOnClick);

        //设置窗口布局
        this.setContentView(mMenuView);
        //设置弹出窗口的动画效果
        this.setAnimationStyle(R.style.AnimationBottomFade);
        //软键盘不会挡着PoP窗口
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕高宽
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

        // Full screen width and content height, so the panel spans the edge it is shown against.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input such as back; the transparent background below
        // gives PopupWindow a drawable to handle dismissal with.
        this.setFocusable(true);
        //设置透明背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置窗口点击外部取消
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top, in mMenuView coordinates, marks where the visible panel
                // starts; event.getY() uses the same coordinates because the listener sits on
                // mMenuView.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                //判断是不是点在除去框内的任意位置
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release above that top dismisses, e.g. with top 400 a y of 120
                    // dismisses and 450 does not; clicks routed to myOnClick leave dismissing and
                    // restoring alpha to the caller.
                    if (y < height) {
                        dismiss();
                        setWindowAlpa(false);
                    }
                }
                // Returning true consumes every touch on the root, including those that do not
                // dismiss.
                return true;
            }
        });
    }
    //设置窗口的背景
    public void setWindowAlpa(boolean istrue) {
        // ValueAnimator exists only from HONEYCOMB on, so older devices skip the dimming entirely.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
            return;
        //获取当前Activity
        final Window window = ((Activity) context).getWindow();
        //获取Activity布局
        final WindowManager.LayoutParams params = window.getAttributes();
        //设置启用背景
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //根据传入条件true为正false为反
        ValueAnimator valueAnimator = istrue?ValueAnimator.ofFloat(1.0f, 0.5f):ValueAnimator.ofFloat(0.5f, 1.0f);
        // true runs alpha from 1.0 down to 0.5 (dim) and false from 0.5 back to 1.0 (restore),
        // over 400 ms either way.
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //设置透明度变化
                float value = (float) animation.getAnimatedValue();
                params.alpha = value;
                // Changing params alone does not reach the window; setAttributes must run on every
                // frame for the new alpha to apply.
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }
}
