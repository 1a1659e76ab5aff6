/*
 * Two tap throttles. isDoubleClick stores each view's last tap time in that view's tag, keyed by
 * its id, so views are judged separately with a 1000 ms window; a first tap counts from 0 and
 * passes. The ClickFilter overloads share one static timestamp across all callers, using 100 ms or
 * the given timeout. Every call records its time even when reporting a repeat.
 */
package com.telrovex.powergrid.utils;

import android.view.View;

import java.util.Calendar;

public class CheckDoubleClick {
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

    public static boolean isDoubleClick(View v) {
        long lastClick = 0;
        if (v.getTag(v.getId()) != null) {
            lastClick = (long) v.getTag(v.getId());
        }
        long thisClick = Calendar.getInstance().getTimeInMillis();
        v.setTag(v.getId(), thisClick);
        return thisClick - lastClick < FAST_CLICK_DELAY_TIME;
    }

    private static long timeLast;
    private static int timeInterval = 100;
    private static final String TAG = "timec";

    public static boolean ClickFilter(View textView) {
        long nowTime = System.currentTimeMillis();
        long time = nowTime - timeLast;
        boolean flag = time <= timeInterval;
        timeLast = nowTime;
        return flag;
    }


    public static boolean ClickFilter(int timeout) {
        long nowTime = System.currentTimeMillis();
        long time = nowTime - timeLast;
        boolean flag = time <= timeout;
        timeLast = nowTime;
        return flag;
    }
}
