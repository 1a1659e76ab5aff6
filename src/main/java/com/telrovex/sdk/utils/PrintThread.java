/*
 * Names the thread PrintThread, and a volatile stop flag makes isInterrupted report true without
 * actually interrupting the thread.
 */
package com.telrovex.sdk.utils;

import androidx.annotation.Nullable;

public class PrintThread extends Thread {
    private volatile boolean stop = false;

    public PrintThread(@Nullable Runnable target) {
        super(target);
        setName("PrintThread");
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    @Override
    public boolean isInterrupted() {
        return stop || super.isInterrupted();
    }
}
