package com.telrovex.powergrid.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts; calls from other threads (printer callbacks) are posted to the main thread.
 */
public class ToastUtils {
    public static void show(final Context context, final String msg) {
        // A toast needs a Looper thread. Calls from other threads are posted, so their toast shows
        // a little later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
