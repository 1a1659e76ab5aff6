/*
 * Reports SPP link changes: the BluetoothDevice on connect, but only its MAC on disconnect.
 */
package com.telrovex.sdk.callback;

import android.bluetooth.BluetoothDevice;

public interface PutySppCallbacksImp {
    void sppConnected(BluetoothDevice connectedDevice);

    void sppDisconnected(String macAddress);
}
