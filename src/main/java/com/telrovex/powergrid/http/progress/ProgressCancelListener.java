/*
 * Single-method callback for reacting when a progress display is cancelled.
 */
package com.telrovex.powergrid.http.progress;

public interface ProgressCancelListener {
    /**
     * 取消进度
     */
    void onCancelProgress();
}
