package com.brinovia.ble.bean

import com.brinovia.common.utils.createTestData
import java.io.ByteArrayInputStream

// 发送测试文件
suspend fun BluetoothDeviceWrapper.sendTestFile(size: Int) {
    // The cast assumes createTestData returns a ByteArrayInputStream; any other stream throws.
    val testDataStream = createTestData(size) as ByteArrayInputStream
    sendFile(testDataStream)
}
