/*
 * Runs a resend countdown on a TextView using Android's CountDownTimer, so the owner must call
 * start(). On each tick the view shows the remaining whole seconds and is not clickable. On finish
 * the view's style, text and clickability are restored before an optional listener is called.
 */
package com.telrovex.powergrid.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telrovex.powergrid.R;

/**
 * The view and context are held for the timer's lifetime, because both callbacks restyle the same
 * TextView.
 */
public class CountTimer extends CountDownTimer {
    TextView tvYzFs;
    Context myContext;

    public CountTimer.onCountFinish getOnCountFinish() {
        return onCountFinish;
    }

    public void setOnCountFinish(CountTimer.onCountFinish onCountFinish) {
        this.onCountFinish = onCountFinish;
    }

    private onCountFinish onCountFinish;

    /**
     * @param millisInFuture    倒计时总时长
     * @param countDownInterval 倒计时间隔
     */
    public CountTimer(long millisInFuture, long countDownInterval, TextView tvYzFs, Context myContext) {
        super(millisInFuture, countDownInterval);
        this.tvYzFs = tvYzFs;
        this.myContext = myContext;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms remaining shows "59s", not "60s".
        long time = millisUntilFinished / 1000;
        Log.e("Tag", "倒计时=" + time);
        tvYzFs.setText(time + "s后重新发送");
        tvYzFs.setClickable(false);
        tvYzFs.setBackgroundColor(Color.parseColor("#c7c7c7"));
        tvYzFs.setBackgroundResource(R.drawable.button_yz_no);
        tvYzFs.setTextColor(ContextCompat.getColor(myContext, R.color.white));
        tvYzFs.setTextSize(16);
    }

    @Override
    public void onFinish() {
        Log.e("Tag", "倒计时完成");
        tvYzFs.setBackgroundResource(R.drawable.button_yz);
        tvYzFs.setTextColor(ContextCompat.getColor(myContext, android.R.color.white));
        tvYzFs.setTextSize(16);
        tvYzFs.setText("重新发送");
        tvYzFs.setClickable(true);
        // The listener is optional; when it is null, finishing only resets the view.
        if (onCountFinish != null) {
            onCountFinish.onCountFinish();
        }
    }

    /**
     * Callback fired once per completed countdown, after the view has already been made clickable
     * again.
     */
    public interface onCountFinish {
        void onCountFinish();
    }
}
