/*
 * Builds test data of the requested size and passes it to sendFile.
 */
package com.brinovia.spp.bean

import com.brinovia.common.utils.createTestData

/**
 * 发送测试数据，参数为测试数据量
 */
suspend fun BluetoothDeviceWrapper.sendTestData(size: Int) {
    sendFile(createTestData(size))
}
