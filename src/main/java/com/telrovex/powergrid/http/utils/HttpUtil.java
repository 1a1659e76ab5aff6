package com.telrovex.powergrid.http.utils;

import android.content.Context;

import com.telrovex.powergrid.utils.Network;

/**
 * Network check for the http layer; the check itself is Network's.
 */
public class HttpUtil {
    public static boolean isNetworkConnected(Context context) {
        // Each call builds a new Network, so no state is kept between checks.
        return new Network().isNetworkConnected(context);
    }
}
