/*
 * Sends a stream to a BLE device in chunks of at most mMaximumPacketByte bytes, one characteristic
 * write per chunk. Before each write it waits out the pause flag, the send interval, a packet
 * credit when FACP2 is set, and the busy state. It then reports the packet and its percent
 * progress through the wrapper's callbacks.
 */
package com.brinovia.ble.bean

import android.bluetooth.BluetoothGattCharacteristic
import com.brinovia.common.utils.MsgLogger
import java.io.InputStream
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.sendFileLoop(
    inputStream: InputStream,
    wrapper: BluetoothDeviceWrapper,
    characteristic: BluetoothGattCharacteristic
) {
    inputStream.use { stream ->
        val totalLength = stream.available()
        var totalSize = 0
        MsgLogger.e("BLE sendFile mMaximumPacketByte => ${wrapper.mMaximumPacketByte}")
        val buffer = ByteArray(wrapper.mMaximumPacketByte)
        var chunk = stream.read(buffer)
        while (chunk != -1 && isActive) {
            while (wrapper.mPauseSend && isActive) {
                delay(1)
            }
            if (!isActive) {
                // Reading once more lets the outer loop condition end the loop.
                chunk = stream.read(buffer)
                continue
            }
            totalSize += chunk
            // The buffer is reused, so only the bytes actually read are copied; the last chunk is
            // often shorter.
            wrapper.mWriteCharacteristic?.value = buffer.copyOfRange(0, chunk)
            delay(wrapper.mSendInterval)
            if (wrapper.FACP2) {
                // Wait until the device grants credit for another packet
                while (wrapper.mSendPacket <= 0) {
                    delay(1)
                }
                // Each packet consumes one credit.
                wrapper.mSendPacket--
            }
            while (wrapper.isDeviceBusy()) {
                delay(1)
            }
            wrapper.mFscBleCentralCallbacks.packetSend(
                wrapper.mAddress, String(characteristic.value, Charsets.UTF_8), characteristic.value
            )
            wrapper.mFscBleCentralCallbacks.sendPacketProgress(
                wrapper.mAddress,
                ((totalSize.toFloat() / totalLength) * 100).toInt(),
                characteristic.value
            )
            wrapper.mBluetoothGatt.writeCharacteristic(characteristic)
            chunk = stream.read(buffer)
        }
    }
}
