package com.brinovia.common.utils

import android.util.Log

/**
 * The library's logger; silent unless switched on (FscSppCentralApi.isShowLog).
 */
object MsgLogger {
    private const val TAG = "brinovia"

    /**
     * Volatile, so switching it on one thread is seen by the others.
     */
    @Volatile
    var showLog = false

    fun e(msg: String) {
        if (showLog) Log.e(TAG, msg)
    }

    fun d(msg: String) {
        if (showLog) Log.d(TAG, msg)
    }
}
