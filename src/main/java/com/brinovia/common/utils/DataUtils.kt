package com.brinovia.common.utils

import java.io.ByteArrayInputStream

/** Upper-case hex, two digits a byte, no separator. */
fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }

/** size bytes of test data: the digits 0..9 over and over. */
fun createTestData(size: Int) = ByteArrayInputStream(ByteArray(size) { ('0' + it % 10).code.toByte() })
