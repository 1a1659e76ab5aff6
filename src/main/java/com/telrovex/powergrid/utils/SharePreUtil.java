package com.telrovex.powergrid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrovex.powergrid.base.Application;

/**
 * App preferences, all in the file "tokenDe". MainActivity reads its keys "token" and
 * "userAccount" directly, so setToken and setUserName write exactly those keys.
 */
public class SharePreUtil {
    private static final String FILE = "tokenDe";

    private static SharedPreferences sp() {
        // The framework keeps one instance per file name, so looking it up on each call reads the
        // same data.
        return Application.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /** A null value removes the key. */
    public static void setString(String key, String value) {
        // apply writes to disk later, but a read straight after it sees the new value in memory.
        sp().edit().putString(key, value).apply();
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getToken() {
        // "" when no token has been saved.
        return getString("token", "");
    }

    public static void setToken(String token) {
        setString("token", token);
    }

    public static void setLoginState(boolean state) {
        sp().edit().putBoolean("loginState", state).apply();
    }

    public static void setPassword(String password) {
        setString("password", password);
    }

    public static void setUserName(String userName) {
        // The key is "userAccount" because MainActivity reads that key directly.
        setString("userAccount", userName);
    }

    /** Saved printer name; "" when none. */
    public static String getBluetoothName() {
        return getString("bluetoothName", "");
    }

    public static void setBluetoothName(String name) {
        setString("bluetoothName", name);
    }

    public static String getBluetoothAdress() {
        return getString("bluetoothAddress", "");
    }

    public static void setBluetoothAdress(String address) {
        setString("bluetoothAddress", address);
    }

    /** File name of the chosen font under filesDir/dfonts; "" when none. */
    public static String getFontUsedPuth() {
        return getString("fontUsedPath", "");
    }
}
