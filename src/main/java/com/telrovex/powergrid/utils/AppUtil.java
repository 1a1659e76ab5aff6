package com.telrovex.powergrid.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.telrovex.powergrid.R;
import com.telrovex.sdk.LogUtils;

public class AppUtil {

    /** Font family given to new label elements; "" is the default font. */
    public static String fontName = "";

    /**
     * Update check. The server offers no version endpoint, so no newer build can be found: the
     * installed version is the latest. With showTip the user is told so; onLatest, if given, runs
     * afterwards.
     */
    public static void CheckVersion(Activity activity, boolean showTip, Runnable onLatest) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        LogUtils.i("AppUtil", "installed version " + version + " is the latest");
        if (showTip) ToastUtils.show(activity, activity.getString(R.string.latest_version, version));
        if (onLatest != null) onLatest.run();
    }
}
