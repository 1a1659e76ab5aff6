/*
 * Callback that hands a listener the PrintStatus reported for a print.
 */
package com.telrovex.sdk.callback;

import com.telrovex.sdk.bean.PrintStatus;

public interface PrintCallback {
    void onPrintPallback(PrintStatus printStatus);
}
