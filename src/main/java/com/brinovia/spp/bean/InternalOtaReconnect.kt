/*
 * Reconnects the wrapper's socket for OTA after a 3-second wait, first closing a socket that is
 * still connected and pausing another 3 seconds. If the new socket reports connected, bindService
 * is called. An IOException gets one more attempt after 3 seconds. If that attempt also throws,
 * the callbacks receive progress 0 with the failed status and the device is disconnected.
 */
package com.brinovia.spp.bean

import com.brinovia.common.utils.MsgLogger
import com.brinovia.ota.utils.XmodemUtils
import java.io.IOException
import kotlinx.coroutines.delay

/**
 * 内部OTA 重连
 */
suspend fun BluetoothDeviceWrapper.internalOtaReconnect() {
    delay(3000)
    try {
        if (mSocket != null && mSocket!!.isConnected){
            mSocket?.close()
            delay(3000)
        }
        initSocket()
        mSocket?.connect()
        MsgLogger.d("SPP internalOTA1 => ${mSocket?.isConnected}")
        if (mSocket?.isConnected == true) {  //OTA
            bindService()
        }
    } catch (connectException: IOException) {
        connectException.printStackTrace()
        try {
            delay(3000)
            initSocket()
            mSocket?.connect()
            MsgLogger.d("SPP internalOTA2 => ${mSocket?.isConnected}")
            if (mSocket?.isConnected == true) {  //OTA
                bindService()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            //升级失败断开连接
            mFscSppCentralCallbacks.otaProgressUpdate(
                mAddress,
                0,
                XmodemUtils.OTA_STATUS_FAILED
            )
            MsgLogger.e("SPP internalOTA => 升级失败断开连接")
            // 断开连接
            disconnect()
        }
    }
}
