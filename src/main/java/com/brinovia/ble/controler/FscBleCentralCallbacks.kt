package com.brinovia.ble.controler

/**
 * Events of a BLE link; every member has an empty default.
 */
interface FscBleCentralCallbacks {
    /**
     * strValue is data decoded with the platform charset; dataHexString is the upper-case hex of
     * data.
     */
    fun packetReceived(address: String?, strValue: String, dataHexString: String?, data: ByteArray?) {}

    fun packetSend(address: String?, strValue: String, data: ByteArray?) {}

    fun sendPacketProgress(address: String?, percentage: Int, data: ByteArray?) {}

    /**
     * status is one of XmodemUtils.OTA_STATUS_*.
     */
    fun otaProgressUpdate(address: String?, percentage: Int, status: Int) {}
}
