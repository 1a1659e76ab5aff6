/*
 * Stores itself for getInstance, which returns null before onCreate runs, and initialises
 * BluetoothUtil, PrinterInstance and LogUtils at process start.
 */
package com.telrovex.powergrid.base;

import android.content.pm.ApplicationInfo;

import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.LogUtils;
import com.telrovex.sdk.PrinterInstance;

/**
 * The app's Application: keeps the instance for getInstance() and starts the printer SDK.
 */
public class Application extends android.app.Application {

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BluetoothUtil.init(this);
        PrinterInstance.init(this);
        // The flag is true only for a debuggable build.
        LogUtils.init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
