/*
 * Keeps one static loading dialog for the whole app. show creates and shows it only when none is
 * held, so a second show before dismiss does nothing. dismiss hides it and drops the reference, so
 * the next show builds a new dialog from the new context.
 */
package com.telrovex.powergrid.utils;

import android.content.Context;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog;

public class ProgressDialogUtil {
    private static NewProgressDialog pdialog;

    public static void show(Context cont) {
        if (pdialog == null) {
            pdialog = new NewProgressDialog(cont, cont.getResources().getString(R.string.net_loading));
            pdialog.setCanceledOnTouchOutside(false);
            if (!pdialog.isShowing()) {
                pdialog.show();
            }
        }
    }

    public static void dismiss() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        if (pdialog != null) {
            pdialog = null;
        }
    }
}
