package com.telrovex.powergrid.ui.view.dintDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrovex.powergrid.R;

/**
 * Progress dialog with a title, a message line the caller updates and a cancel button. The int is
 * the message's text alignment (4 = View.TEXT_ALIGNMENT_CENTER). From a Service it shows as an
 * overlay window.
 */
public class NewProgressDialog2 extends Dialog {

    private final TextView messageView;

    public NewProgressDialog2(Context context, String title, int textAlignment) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_progress2);
        ((TextView) findViewById(R.id.tv_progress_title)).setText(title);
        messageView = findViewById(R.id.tv_progress_message);
        // Takes a View.TEXT_ALIGNMENT_ value, for example 4 to centre.
        messageView.setTextAlignment(textAlignment);
        // From a Service there is no window token, so the dialog is shown as an overlay and needs
        // the draw-over-other-apps permission.
        if (!(context instanceof Activity)) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
    }

    /**
     * Callers set the progress text here, and it must be set on the main thread.
     */
    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Only the click is attached, so the listener must dismiss the dialog itself if it should
     * close.
     */
    public void setCancelOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_progress_cancel).setOnClickListener(listener);
    }
}
