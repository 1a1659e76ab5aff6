package com.telrovex.powergrid.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.bean.VersionBean;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.http.subscribers.CommonSubscriber;
import com.telrovex.powergrid.http.transformer.DefaultTransformer;
import com.telrovex.powergrid.ui.view.dintDialog.DialogUtils3;
import com.telrovex.sdk.LogUtils;

public class AppUtil {

    /** Font family given to new label elements; "" is the default font. */
    public static String fontName = "";

    /**
     * Update check. The server names the latest version: one newer than the installed version is
     * offered in a dialog whose confirm opens its download address. Otherwise the installed version
     * is the latest: with showTip the user is told so; onLatest, if given, runs afterwards.
     */
    public static void CheckVersion(Activity activity, boolean showTip, Runnable onLatest) {
        String version;
        try {
            // Without the installed version there is nothing to compare, so no request is made.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        ServiceFactory.loginApi().getVersion()
                .compose(new DefaultTransformer<VersionBean>())
                .subscribe(new CommonSubscriber<VersionBean>(activity) {
                    @Override
                    public void onNext(VersionBean latest) {
                        // Compared number by number, not as text, so 1.10 counts as newer than
                        // 1.9.
                        if (newer(latest.getVersion(), version)) {
                            // A null cancel text shows the system Cancel and the empty title shows
                            // none. Confirm opens the address the server sent.
                            new DialogUtils3(activity, activity.getString(R.string.confirm), null, "",
                                    activity.getString(R.string.new_version, latest.getVersion()),
                                    () -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getUrl())))).show();
                            // Returns here, so onLatest runs only when no update is offered.
                            return;
                        }
                        LogUtils.i("AppUtil", "installed version " + version + " is the latest");
                        if (showTip) ToastUtils.show(activity, activity.getString(R.string.latest_version, version));
                        if (onLatest != null) onLatest.run();
                    }
                });
    }

    /** True when version a is above b, number by number: 1.10.0 is above 1.9.2. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0, so 1.2 equals 1.2.0. Every part must be a plain integer,
            // or parseInt throws.
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }
}
