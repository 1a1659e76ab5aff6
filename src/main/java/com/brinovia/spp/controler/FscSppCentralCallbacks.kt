package com.brinovia.spp.controler

import android.bluetooth.BluetoothDevice
import com.brinovia.common.bean.ConnectType
import com.brinovia.common.bean.FscDevice

/**
 * Events of the SPP central. Received packets come on the link's reader thread.
 */
interface FscSppCentralCallbacks {
    /**
     * Comes on the main thread from the discovery broadcast; rssi is -32768 when unknown.
     */
    fun sppPeripheralFound(device: FscDevice?, rssi: Int)

    /**
     * Comes on the thread that called connect().
     */
    fun sppPeripheralConnected(device: BluetoothDevice?, type: ConnectType?)

    /** A link dropped or was closed, or a connect failed. */
    fun sppPeripheralDisconnected(address: String?)

    /**
     * strValue is data decoded with the platform charset; dataHexString is its upper-case hex.
     */
    fun packetReceived(address: String?, strValue: String?, dataHexString: String?, data: ByteArray?)

    fun sendPacketProgress(address: String?, percentage: Int, data: ByteArray?)

    fun packetSend(address: String?, strValue: String?, dataHexString: String?, data: ByteArray?) {}

    fun otaProgressUpdate(address: String?, percentage: Int, status: Int) {}
}
