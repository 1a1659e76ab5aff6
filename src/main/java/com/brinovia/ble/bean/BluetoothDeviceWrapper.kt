/*
 * Holds one BLE GATT link. connect() opens it with mGattCallback, which on connection discovers
 * services, keeps a writable characteristic, and switches on notification or indication for every
 * characteristic that offers one by writing their CCCD descriptors one after another. While an
 * update runs, notified data goes to the XMODEM queue; otherwise it goes to mOTACallbacks or
 * mFscBleCentralCallbacks. Indications add send credits to mSendPacket instead. bindService runs a
 * firmware update on its own thread, writing through writeOta and reading the module's replies
 * from that queue. connect() has to run first, since mBluetoothGatt is only assigned there.
 */
package com.brinovia.ble.bean

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.brinovia.ble.controler.FscBleCentralCallbacks
import com.brinovia.common.utils.bytesToHex
import com.brinovia.ota.utils.OtaUtils
import com.brinovia.ota.utils.XmodemUtils
import java.io.File
import java.io.InputStream
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.coroutineScope

/**
 * One BLE link. Data goes out on the characteristic that takes writes and comes in on the one that
 * notifies; a characteristic that indicates grants FACP2 credits (its first byte = packets granted).
 */
@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
class BluetoothDeviceWrapper(
    private val mContext: Context,
    private val mDevice: BluetoothDevice,
    val mFscBleCentralCallbacks: FscBleCentralCallbacks
) {
    val mAddress: String = mDevice.address
    /**
     * Assigned only by connect(), so calling disconnect() before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBluetoothGatt: BluetoothGatt

    @Volatile
    var mIsConnect = false
    /**
     * Set during service discovery to the last characteristic that allows write or
     * write-without-response, so when several qualify the one found later wins; null until
     * discovery.
     */
    var mWriteCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * writeOta cuts data into chunks of this many bytes: a 133-byte XMODEM block at 20 goes out as
     * six writes of 20 and one of 13.
     */
    var mMaximumPacketByte = 20
    var mSendInterval = 0L

    @Volatile
    var mPauseSend = false

    /**
     * Set once any characteristic indicates, and never cleared in this class.
     */
    @Volatile
    var FACP2 = false

    /**
     * Send credits, added to by each indication in onCharacteristicChanged.
     */
    @Volatile
    var mSendPacket = 0

    /** While set, received packets go to it instead of mFscBleCentralCallbacks. */
    @Volatile
    var mOTACallbacks: FscBleCentralCallbacks? = null
    /**
     * The file bindService sends; when it is null the update command still goes out, but the
     * transfer reports failure.
     */
    var mDfuFile: File? = null

    /** Bytes for the XMODEM transfer while one runs. */
    @Volatile
    private var mOtaQueue: LinkedBlockingQueue<Byte>? = null
    /**
     * CCCD writes waiting their turn; onServicesDiscovered fills the queue and each
     * onDescriptorWrite takes the next one.
     */
    private val mDescriptors = LinkedList<BluetoothGattDescriptor>()

    private val mGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Any other state, such as disconnecting, clears the flag.
            mIsConnect = newState == BluetoothProfile.STATE_CONNECTED
            if (mIsConnect) gatt.discoverServices()
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            for (c in gatt.services.flatMap { it.characteristics }) {
                val properties = c.properties
                // For example, properties 0x08 (write) match here, while 0x02 (read only) does
                // not.
                if (properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                    mWriteCharacteristic = c
                }
                val indicate = properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0
                if (indicate) FACP2 = true
                if (indicate || properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                    gatt.setCharacteristicNotification(c, true)
                    // A characteristic without a CCCD is switched on only locally, and nothing is
                    // queued for it.
                    c.getDescriptor(CCCD)?.let {
                        it.value = if (indicate) BluetoothGattDescriptor.ENABLE_INDICATION_VALUE else BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        mDescriptors.add(it)
                    }
                }
            }
            // One GATT operation at a time: the next descriptor is written when the last is done.
            mDescriptors.poll()?.let { gatt.writeDescriptor(it) }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // Each completed write, whatever its status, starts the next one; an empty queue ends
            // the chain.
            mDescriptors.poll()?.let { gatt.writeDescriptor(it) }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, c: BluetoothGattCharacteristic) {
            val data = c.value ?: return
            if (c.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0) {
                // The first byte is read as unsigned, so 0xFF grants 255 credits, not -1.
                mSendPacket += data[0].toInt() and 0xff
                return
            }
            // Read once, because the OTA thread sets mOtaQueue to null when it finishes.
            val queue = mOtaQueue
            if (queue != null) {
                // Each byte is queued on its own, so XMODEM reads the reply stream byte by byte.
                data.forEach { queue.add(it) }
                return
            }
            (mOTACallbacks ?: mFscBleCentralCallbacks).packetReceived(mAddress, String(data), bytesToHex(data), data)
        }
    }

    fun connect() {
        // autoConnect is false, which makes this a direct connection attempt.
        mBluetoothGatt = mDevice.connectGatt(mContext, false, mGattCallback)
    }

    fun disconnect() {
        mBluetoothGatt.disconnect()
    }

    /** BluetoothGatt's own flag for a GATT operation still in flight. */
    fun isDeviceBusy(): Boolean = try {
        // Reads BluetoothGatt's private field by reflection; if that fails the answer is false, so
        // writeOta then writes without waiting.
        BluetoothGatt::class.java.getDeclaredField("mDeviceBusy").apply { isAccessible = true }.get(mBluetoothGatt) == true
    } catch (e: Exception) {
        false
    }

    suspend fun sendFile(input: InputStream) = coroutineScope {
        // Throws NullPointerException when no writable characteristic has been found yet.
        sendFileLoop(input, this@BluetoothDeviceWrapper, mWriteCharacteristic!!)
    }

    /**
     * Tells the module to enter its update mode and transfers mDfuFile to it with XMODEM on a thread
     * of its own, reporting progress and the final status.
     */
    fun bindService() {
        // The queue is in place before the thread writes the command, so the module's first reply
        // lands in it.
        val queue = LinkedBlockingQueue<Byte>()
        mOtaQueue = queue
        mOTACallbacks = null
        thread(name = "BLE OTA $mAddress") {
            writeOta(OtaUtils.OTA_COMMAND.toByteArray())
            // read waits up to the timeout for a byte and gives it as 0..255, or -1 when none
            // came.
            val ok = mDfuFile != null && XmodemUtils.send(mDfuFile!!.readBytes(), ::writeOta, { timeout ->
                queue.poll(timeout, TimeUnit.MILLISECONDS)?.toInt()?.and(0xff) ?: -1
            }) { mFscBleCentralCallbacks.otaProgressUpdate(mAddress, it, XmodemUtils.OTA_STATUS_PROCESSING) }
            // From here on, notified data reaches the callbacks again.
            mOtaQueue = null
            mFscBleCentralCallbacks.otaProgressUpdate(
                mAddress, if (ok) 100 else 0, if (ok) XmodemUtils.OTA_STATUS_SUCCESS else XmodemUtils.OTA_STATUS_FAILED
            )
        }
    }

    private fun writeOta(bytes: ByteArray) {
        val c = mWriteCharacteristic ?: return
        for (i in bytes.indices step mMaximumPacketByte) {
            // Waits for the previous GATT operation to finish, so the chunks go out one at a time.
            while (isDeviceBusy()) Thread.sleep(1)
            c.value = bytes.copyOfRange(i, minOf(i + mMaximumPacketByte, bytes.size))
            mBluetoothGatt.writeCharacteristic(c)
        }
    }

    companion object {
        /** Client Characteristic Configuration descriptor. */
        private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
