package com.brinovia.common.bean

import android.bluetooth.BluetoothDevice

/**
 * A device found by a scan.
 */
class FscDevice(val device: BluetoothDevice)
