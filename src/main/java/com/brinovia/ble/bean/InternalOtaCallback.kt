/*
 * Handles a packet received during an internal OTA update by checking the module's reply before
 * the update service is bound. The reply's model and app version are compared with the expected
 * moduleType and the minimum dfuVersion. On a failed check it reports the failure status through
 * the wrapper's central callbacks, disconnects and clears the wrapper's OTA callbacks. Otherwise
 * it calls bindService on the wrapper, after a delay when the DFU file requires a reconnect.
 */
package com.brinovia.ble.bean

import android.annotation.SuppressLint
import com.brinovia.ble.controler.FscBleCentralCallbacks
import com.brinovia.common.utils.MsgLogger
import com.brinovia.ota.utils.FileUtil
import com.brinovia.ota.utils.OtaUtils
import com.brinovia.ota.utils.XmodemUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InternalOtaCallback(private val moduleType: Int, private val wrapper: BluetoothDeviceWrapper, private val dfuVersion: Int) :
    FscBleCentralCallbacks {
    @SuppressLint("MissingPermission")
    override fun packetReceived(
        address: String?, strValue: String, dataHexString: String?, data: ByteArray?
    ) {
        MsgLogger.e("BLE internalOTA packetReceived strValue =>  $strValue")
        // Replies shorter than 15 characters skip both checks and go straight to bindService.
        if (strValue.length >= 15) {
            // The reply is sliced into fixed fields: characters 3–6 hold the app version, 7–10 a
            // value that is not checked, and 11–14 the module model.
            val appVersion = FileUtil.stringToInt(strValue.substring(3, 7))
            val stringToInt1 = FileUtil.stringToInt(strValue.substring(7, 11))
            val moduleModel = FileUtil.stringToInt(strValue.substring(11, 15))
            MsgLogger.e("BLE internalOTA  模块型号 => " + FileUtil.stringToInt(strValue.substring(11, 15)))
            //判断型号是否相同
            if (moduleModel != moduleType) {
                MsgLogger.e("BLE internalOTA => 模块型号不符")
                wrapper.mFscBleCentralCallbacks.otaProgressUpdate(
                    wrapper.mAddress, 0, XmodemUtils.OTA_STATUS_VERIFY_MODEL_FAILED
                )
                wrapper.disconnect()
                wrapper.mOTACallbacks = null
                return
            }
            //判断版本是否低于要求的最低的版本号
            if (appVersion < dfuVersion) {
                MsgLogger.e("BLE internalOTA => App版本过低")
                wrapper.mFscBleCentralCallbacks.otaProgressUpdate(
                    wrapper.mAddress, 0, XmodemUtils.OTA_STATUS_VERIFY_APP_VERSION_FAILED
                )
                wrapper.disconnect()
                wrapper.mOTACallbacks = null
                return
            }
            if (OtaUtils.needsReconnect(wrapper.mDfuFile)) {
                // Waits 3 s, then binds if the link is still up; otherwise it reconnects the GATT
                // and waits another 2 s before binding.
                GlobalScope.launch {
                    delay(3000)
                    if (wrapper.mIsConnect) {
                        wrapper.bindService()
                    } else {
                        wrapper.mBluetoothGatt.connect()
                        delay(2000)
                        wrapper.bindService()
                    }
                }
            } else {
                wrapper.bindService()
            }
        } else {
            wrapper.bindService()
        }
    }
}
