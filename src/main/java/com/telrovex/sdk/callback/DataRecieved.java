/*
 * Callback that hands raw bytes received from the device to a listener.
 */
package com.telrovex.sdk.callback;

public interface DataRecieved {
    void onDataRecieved(byte[] data);
}
