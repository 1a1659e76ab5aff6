/*
 * Keeps one SPP central for the process, built by getInstance on the application context.
 * startScan registers a receiver for found devices and passes each one with its RSSI to the
 * callbacks. connect creates a wrapper for the address, stores it in mDevices and blocks in the
 * wrapper's connect. disconnect removes a wrapper from the map before closing it, and send writes
 * to each stored wrapper whose socket reports connected. setCallbacks has to come before connect,
 * which otherwise does nothing.
 */
package com.brinovia.spp.controler

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.brinovia.common.bean.FscDevice
import com.brinovia.common.utils.MsgLogger
import com.brinovia.spp.bean.BluetoothDeviceWrapper
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("MissingPermission")
class FscSppCentralApiImp private constructor(private val mContext: Context) : FscSppCentralApi {
    @Volatile
    private var mCallbacks: FscSppCentralCallbacks? = null
    private val mDevices = ConcurrentHashMap<String, BluetoothDeviceWrapper>()
    /**
     * Tracks the receiver's registration so it is registered only once and unregistered only while
     * registered; unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private var mScanning = false

    private val mAdapter: BluetoothAdapter?
        @Suppress("DEPRECATION") get() = BluetoothAdapter.getDefaultAdapter()

    private val mScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            @Suppress("DEPRECATION")
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            // When the broadcast has no RSSI extra, this reports -32768.
            val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt()
            mCallbacks?.sppPeripheralFound(FscDevice(device), rssi)
        }
    }

    override fun initialize() = mAdapter != null

    override fun isShowLog(show: Boolean) {
        MsgLogger.showLog = show
    }

    override fun setCallbacks(callbacks: FscSppCentralCallbacks) {
        mCallbacks = callbacks
    }

    override fun isEnabled() = mAdapter?.isEnabled == true

    override fun startScan() {
        // The receiver is registered once, but discovery is started on every call.
        if (!mScanning) {
            mContext.registerReceiver(mScanReceiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
            mScanning = true
        }
        mAdapter?.startDiscovery()
    }

    override fun stopScan() {
        mAdapter?.cancelDiscovery()
        if (mScanning) {
            mContext.unregisterReceiver(mScanReceiver)
            mScanning = false
        }
    }

    override fun connect(address: String) {
        val callbacks = mCallbacks ?: return
        // getRemoteDevice throws IllegalArgumentException for an address Android rejects; with no
        // adapter the call simply returns.
        val device = mAdapter?.getRemoteDevice(address) ?: return
        val wrapper = BluetoothDeviceWrapper(device, callbacks)
        // A new wrapper replaces any earlier one under the same address, and it stays in the map
        // even if the connect fails.
        mDevices[address] = wrapper
        MsgLogger.d("SPP connect => $address")
        wrapper.connect()
    }

    override fun disconnect() {
        // ConcurrentHashMap's key view tolerates removal during this iteration.
        mDevices.keys.forEach { disconnect(it) }
    }

    override fun disconnect(address: String) {
        mDevices.remove(address)?.disconnect()
    }

    /**
     * A null or unknown address gives false.
     */
    override fun isConnected(address: String?) = address != null && mDevices[address]?.mSocket?.isConnected == true

    override fun send(data: ByteArray) {
        mDevices.values.forEach { if (it.mSocket?.isConnected == true) it.send(data) }
    }

    companion object {
        /**
         * Only touched inside the synchronized getInstance.
         */
        private var instance: FscSppCentralApiImp? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FscSppCentralApi =
            instance ?: FscSppCentralApiImp(context.applicationContext).also { instance = it }
    }
}
