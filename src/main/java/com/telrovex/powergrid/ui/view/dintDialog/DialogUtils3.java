/*
 * Wraps one AlertDialog whose buttons call back into a listener. Confirm calls onClickListener;
 * cancel calls onClickCancelListener, which does nothing unless overridden. setMessage rebuilds
 * the dialog and show displays the latest one, so show before any setMessage throws on the null
 * dialog.
 */
package com.telrovex.powergrid.ui.view.dintDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

/**
 * Warning dialog with a message, a confirm and a cancel button. A null cancel text shows the
 * system's "Cancel"; an empty title shows none. From a Service it shows as an overlay window.
 */
public class DialogUtils3 {

    /**
     * Only the confirm callback must be implemented; cancel has an empty default.
     */
    public interface OnClickListener {
        void onClickListener();

        default void onClickCancelListener() {
        }
    }

    private final Context context;
    private final OnClickListener listener;
    /**
     * Replaced on every setMessage, so the object owns at most one dialog at a time.
     */
    private AlertDialog dialog;

    public DialogUtils3(Context context, OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DialogUtils3(Context context, String positive, String negative, String title, String message, OnClickListener listener) {
        this(context, listener);
        setMessage(positive, negative, title, message);
    }

    public void setMessage(String positive, String negative, String title, String message) {
        // Dismisses a dialog that is showing before its reference is replaced, so it does not stay
        // on screen unreachable.
        dissmiss();
        dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, (DialogInterface d, int which) -> listener.onClickListener())
                .setNegativeButton(negative != null ? negative : context.getString(android.R.string.cancel),
                        (DialogInterface d, int which) -> listener.onClickCancelListener())
                .create();
        // A non-Activity context has no window token, so the window becomes an overlay:
        // TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE below. Showing it then needs the
        // overlay permission.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dissmiss() {
        // Does nothing when no dialog has been built yet or when it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
