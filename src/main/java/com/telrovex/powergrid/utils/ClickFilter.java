/*
 * App-wide tap throttle: both methods share one static timeLast and return true when at most 1000
 * ms or the given timeout has passed since any previous call. The first call compares against 0
 * and passes. They then record the current time even when filtering, so steady tapping stays
 * filtered.
 */
package com.telrovex.powergrid.utils;

public class ClickFilter {

    private static long timeLast;
    private static int timeInterval = 1000;
    private static final String TAG = "timec";

    /**
     * 过滤连续点击事件 距上次调用不超过固定间隔则返回true（过滤），否则放行
     **/
    public static boolean ClickFilter() {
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
