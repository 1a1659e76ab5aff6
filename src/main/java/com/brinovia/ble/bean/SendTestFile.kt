/*
 * Builds test data of the given size and sends it through sendFile.
 */
package com.brinovia.ble.bean

import com.brinovia.common.utils.createTestData

// 发送测试文件
suspend fun BluetoothDeviceWrapper.sendTestFile(size: Int) {
    sendFile(createTestData(size))
}
