/*
 * Sends the contents of an input stream to a connected device in chunks no larger than the
 * wrapper's maximum packet size. Each chunk is passed to the packet and progress callbacks and
 * then written and flushed to the wrapper's output stream, with a configured delay between chunks.
 * Sending waits while the wrapper's pause flag is set, and stops once the coroutine scope is no
 * longer active. An IOException ends the transfer and closes the wrapper's socket.
 */
package com.brinovia.spp.bean

import com.brinovia.common.utils.bytesToHex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.io.IOException
import java.io.InputStream

internal class SendFileCoroutine(
    private val inputStream: InputStream,
    private val wrapper: BluetoothDeviceWrapper
) {

    suspend operator fun CoroutineScope.invoke() {
        inputStream.use { input ->
            val total = input.available()
            var progress = 0
            var len: Int
            val buffer = ByteArray(wrapper.mMaximumPacketByte)
            try {
                len = input.read(buffer)
                while (len != -1 && isActive) {
                    // Wait as long as sending is paused
                    while (wrapper.mPauseSend && isActive) {
                        delay(0)
                    }
                    if (isActive) {
                        progress += len
                        // Only the first len bytes are sent, so a short final read does not resend
                        // stale buffer bytes.
                        val byteArray = buffer.sliceArray(IntRange(0, len - 1))
                        wrapper.mFscSppCentralCallbacks.packetSend(
                            wrapper.mAddress,
                            String(byteArray), bytesToHex(byteArray), byteArray
                        )
                        wrapper.mFscSppCentralCallbacks.sendPacketProgress(
                            wrapper.mAddress,
                            ((progress.toFloat() / total) * 100).toInt(),
                            byteArray
                        )
                        wrapper.mOutputStream?.write(byteArray)
                        wrapper.mOutputStream?.flush()
                        delay(wrapper.mSendInterval)
                    }
                    len = input.read(buffer)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                try {
                    // Errors while closing the socket are only printed, so they do not escape the
                    // coroutine.
                    wrapper.mSocket?.close()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
