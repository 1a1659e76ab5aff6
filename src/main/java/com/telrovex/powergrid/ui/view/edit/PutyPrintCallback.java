/*
 * Adds printComplete, reporting a boolean print result, to the SDK's PrintCallback.
 */
package com.telrovex.powergrid.ui.view.edit;

import com.telrovex.sdk.callback.PrintCallback;

public interface PutyPrintCallback extends PrintCallback {

    void printComplete(boolean state);
}
