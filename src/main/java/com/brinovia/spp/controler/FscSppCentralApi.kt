package com.brinovia.spp.controler

/**
 * Central side of Bluetooth classic SPP links.
 */
interface FscSppCentralApi {
    /**
     * initialize() is false when the device has no Bluetooth adapter.
     */
    fun initialize(): Boolean

    fun isShowLog(show: Boolean)

    fun setCallbacks(callbacks: FscSppCentralCallbacks)

    fun isEnabled(): Boolean

    /** Classic discovery; each device found reaches sppPeripheralFound. */
    fun startScan()

    fun stopScan()

    /** Opens an RFCOMM link to the SPP service of the device; blocks until it is up or has failed. */
    fun connect(address: String)

    /**
     * disconnect() closes every link.
     */
    fun disconnect()

    fun disconnect(address: String)

    /**
     * False for a null or unknown address.
     */
    fun isConnected(address: String?): Boolean

    /** Writes to every open link. */
    fun send(data: ByteArray)
}
