/*
 * Reconnects the socket after a 3-second wait. If connecting throws, the socket is released and
 * one retry follows after another 3 seconds. It then starts internalOTA and cancels the given
 * scope.
 */
package com.brinovia.spp.bean

import com.brinovia.common.utils.MsgLogger
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

/**
 * 收到校验数据包后重新连接并开始OTA
 * @param scope 完成后需要取消的作用域
 */
suspend fun BluetoothDeviceWrapper.verifyOtaPacketReceived(scope: CoroutineScope) {
    delay(3000)
    initSocket()
    try {
        mSocket?.connect()
    } catch (e: IOException) {
        releaseSppSocket()
        delay(3000)
        initSocket()
        // An IOException here is not caught, so internalOTA and the scope cancellation are
        // skipped.
        mSocket?.connect()
    }
    MsgLogger.d("SPP internalVerifyOTA packetReceived: -----------------")
    internalOTA()
    scope.cancel()
}
