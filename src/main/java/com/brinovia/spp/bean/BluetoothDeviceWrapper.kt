/*
 * Holds one SPP link over an RFCOMM socket. connect() blocks while the socket opens, reports the
 * outcome, and starts a daemon thread that passes each read to packetReceived until the stream
 * ends or fails. mLinkOpen ensures a successful connection is reported lost exactly once, whether
 * the reader or disconnect() notices first; a failed connect reports its loss directly.
 * bindService runs an XMODEM update over the same socket's streams, and internalOTA writes the
 * update command before calling internalOtaReconnect.
 */
package com.brinovia.spp.bean

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.brinovia.common.bean.ConnectType
import com.brinovia.common.utils.MsgLogger
import com.brinovia.common.utils.bytesToHex
import com.brinovia.ota.utils.OtaUtils
import com.brinovia.ota.utils.XmodemUtils
import com.brinovia.spp.controler.FscSppCentralCallbacks
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import kotlinx.coroutines.coroutineScope

/**
 * One SPP link: an RFCOMM socket to the device's serial port service, read by its own thread.
 */
@SuppressLint("MissingPermission")
class BluetoothDeviceWrapper(
    private val mDevice: BluetoothDevice,
    val mFscSppCentralCallbacks: FscSppCentralCallbacks
) {
    val mAddress: String = mDevice.address

    /**
     * Replaced by initSocket; Volatile so that threads going through mOutputStream see the latest
     * socket.
     */
    @Volatile
    var mSocket: BluetoothSocket? = null
    /**
     * Looked up on each access; null before initSocket.
     */
    val mOutputStream: OutputStream?
        get() = mSocket?.outputStream
    var mMaximumPacketByte = 512
    var mSendInterval = 20L

    @Volatile
    var mPauseSend = false
    var mDfuFile: File? = null

    /** Set while a link opened by connect() is up and its loss not yet reported. */
    private val mLinkOpen = AtomicBoolean(false)

    /**
     * Each call creates a fresh, unconnected socket and replaces the field.
     */
    fun initSocket() {
        mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID)
    }

    /** Blocks until the link is up (sppPeripheralConnected) or has failed (sppPeripheralDisconnected). */
    fun connect() {
        initSocket()
        // Local copy, so the reader thread keeps using the socket this call opened.
        val socket = mSocket!!
        try {
            socket.connect()
        } catch (e: IOException) {
            MsgLogger.e("SPP connect failed => ${e.message}")
            // mLinkOpen stays false, so this is the only loss reported for this attempt.
            releaseSppSocket()
            mFscSppCentralCallbacks.sppPeripheralDisconnected(mAddress)
            return
        }
        // Set before the callback and before the reader starts, so the reader's compareAndSet can
        // later claim the report.
        mLinkOpen.set(true)
        mFscSppCentralCallbacks.sppPeripheralConnected(mDevice, ConnectType.SPP)
        // Daemon, so this thread alone does not keep the process alive.
        thread(isDaemon = true, name = "SPP read $mAddress") { read(socket) }
    }

    private fun read(socket: BluetoothSocket) {
        // Each read gives up to 1024 bytes, so a 3000-byte burst reaches packetReceived in at
        // least three pieces; the boundaries follow the reads, not the device's messages.
        val buffer = ByteArray(1024)
        try {
            val input = socket.inputStream
            var len = input.read(buffer)
            while (len >= 0) {
                // Copied because the next read reuses the buffer.
                val data = buffer.copyOf(len)
                mFscSppCentralCallbacks.packetReceived(mAddress, String(data), bytesToHex(data), data)
                len = input.read(buffer)
            }
        } catch (e: IOException) {
            MsgLogger.d("SPP read => ${e.message}")
        }
        // The link ended without disconnect(): close this socket and report the loss.
        if (mLinkOpen.compareAndSet(true, false)) {
            try {
                socket.close()
            } catch (e: IOException) {
                MsgLogger.e("SPP close => ${e.message}")
            }
            mFscSppCentralCallbacks.sppPeripheralDisconnected(mAddress)
        }
    }

    fun send(data: ByteArray) {
        try {
            mOutputStream?.apply {
                write(data)
                flush()
            }
        } catch (e: IOException) {
            MsgLogger.e("SPP send failed => ${e.message}")
            // A failed write closes the link, and the loss is reported if the link was open.
            disconnect()
        }
    }

    fun releaseSppSocket() {
        try {
            mSocket?.close()
        } catch (e: IOException) {
            MsgLogger.e("SPP close => ${e.message}")
        }
    }

    fun disconnect() {
        releaseSppSocket()
        // Reported only while the link is open, so a second call, or one after a failed connect,
        // stays silent.
        if (mLinkOpen.compareAndSet(true, false)) {
            mFscSppCentralCallbacks.sppPeripheralDisconnected(mAddress)
        }
    }

    suspend fun sendFile(input: InputStream) = coroutineScope {
        // coroutineScope returns only after the work SendFileCoroutine starts in it has finished.
        with(SendFileCoroutine(input, this@BluetoothDeviceWrapper)) { this@coroutineScope.invoke() }
    }

    /** Tells the module to enter its update mode; it restarts into it, so reconnect and transfer. */
    suspend fun internalOTA() {
        // With no socket the command is skipped, but the reconnect still runs.
        mOutputStream?.apply {
            write(OtaUtils.OTA_COMMAND.toByteArray())
            flush()
        }
        internalOtaReconnect()
    }

    /** Transfers mDfuFile over the socket with XMODEM, reporting progress and the final status. */
    fun bindService() {
        // With no socket nothing is sent and no status is reported.
        val socket = mSocket ?: return
        val input = socket.inputStream
        val output = socket.outputStream
        // The whole file is read into memory; when mDfuFile is null the result is failure.
        val ok = mDfuFile != null && XmodemUtils.send(mDfuFile!!.readBytes(), {
            output.write(it)
            output.flush()
        }, { timeout ->
            val end = System.currentTimeMillis() + timeout
            while (input.available() == 0 && System.currentTimeMillis() < end) Thread.sleep(5)
            if (input.available() > 0) input.read() else -1
        }) { mFscSppCentralCallbacks.otaProgressUpdate(mAddress, it, XmodemUtils.OTA_STATUS_PROCESSING) }
        mFscSppCentralCallbacks.otaProgressUpdate(
            mAddress, if (ok) 100 else 0, if (ok) XmodemUtils.OTA_STATUS_SUCCESS else XmodemUtils.OTA_STATUS_FAILED
        )
        // The module restarts into the new firmware.
        releaseSppSocket()
    }

    companion object {
        /** Serial Port Profile service. */
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
