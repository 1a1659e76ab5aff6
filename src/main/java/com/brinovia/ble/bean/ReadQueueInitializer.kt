/*
 * Factory object that returns a new, empty LinkedList of GATT characteristics on each invoke.
 */
package com.brinovia.ble.bean

import android.bluetooth.BluetoothGattCharacteristic
import java.util.LinkedList

object ReadQueueInitializer : () -> LinkedList<BluetoothGattCharacteristic> {
    override fun invoke() = LinkedList<BluetoothGattCharacteristic>()
}
