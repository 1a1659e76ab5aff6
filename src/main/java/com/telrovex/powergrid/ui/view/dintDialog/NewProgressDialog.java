/*
 * Builds a titleless dialog from dialog_new_progress and shows the given message. The one-argument
 * form passes null, which a TextView shows as empty text.
 */
package com.telrovex.powergrid.ui.view.dintDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.telrovex.powergrid.R;

/**
 * Modal spinner with an optional message line.
 */
public class NewProgressDialog extends Dialog {

    public NewProgressDialog(Context context) {
        this(context, null);
    }

    public NewProgressDialog(Context context, String message) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_progress);
        ((TextView) findViewById(R.id.tv_progress_message)).setText(message);
    }
}
