/*
 * Adds a printComplete notification with a boolean result to the SDK's PrintCallback.
 */
package com.telrovex.powergrid.interfaces;

import com.telrovex.sdk.callback.PrintCallback;

public interface AssetsPrintCallback extends PrintCallback{
    void printComplete(boolean flag);
}
