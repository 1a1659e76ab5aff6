package com.telrovex.powergrid.utils;

import android.content.Context;

public class StatusBarHeightUtil {

    /** Status bar height in px, 0 if the system does not say. */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the framework resources. Resource ids are positive, so 0 means not
        // found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
