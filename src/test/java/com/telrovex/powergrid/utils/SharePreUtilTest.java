/*
 * Checks that SharePreUtil writes the token and account into the "tokenDe" preferences file, and
 * that clearing the token leaves the account in place.
 */
package com.telrovex.powergrid.utils;

import android.content.SharedPreferences;

import com.telrovex.powergrid.base.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;

/** Login stores the token and account where MainActivity reads them; logout clears the token. */
@RunWith(RobolectricTestRunner.class)
public class SharePreUtilTest {

    @Test
    public void loginTokenReachesMainAndLogoutClearsIt() {
        SharePreUtil.setToken("tok-1");
        SharePreUtil.setUserName("13812345678");
        SharedPreferences sp = Application.getInstance().getSharedPreferences("tokenDe", MODE_PRIVATE);
        assertEquals("tok-1", sp.getString("token", ""));
        assertEquals("13812345678", sp.getString("userAccount", ""));

        // Passing null clears the token, and getToken then returns the empty string rather than
        // null.
        SharePreUtil.setToken(null);
        assertEquals("", SharePreUtil.getToken());
        // The account key is untouched by the token change.
        assertEquals("13812345678", sp.getString("userAccount", ""));
        // No saved printer reads as "", never null.
        assertEquals("", SharePreUtil.getBluetoothName());
    }
}
