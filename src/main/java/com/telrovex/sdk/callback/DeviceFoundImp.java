/*
 * Callback fired once per classic Bluetooth device found, with its signal strength.
 */
package com.telrovex.sdk.callback;

import android.bluetooth.BluetoothDevice;

public interface DeviceFoundImp {
    void sppDeviceFound(BluetoothDevice device, int rssi);
}
