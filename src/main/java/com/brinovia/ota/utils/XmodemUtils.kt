package com.brinovia.ota.utils

import java.io.IOException

/**
 * XMODEM-CRC sender (128-byte blocks) and the OTA status codes reported through otaProgressUpdate.
 */
object XmodemUtils {
    const val OTA_STATUS_SUCCESS = 0
    const val OTA_STATUS_PROCESSING = 1
    const val OTA_STATUS_FAILED = 2
    const val OTA_STATUS_VERIFY_MODEL_FAILED = 3
    const val OTA_STATUS_VERIFY_APP_VERSION_FAILED = 4

    private const val SOH: Byte = 0x01
    private const val EOT: Byte = 0x04
    private const val ACK = 0x06
    private const val NAK = 0x15
    private const val CAN = 0x18
    private const val CRC_REQUEST = 'C'.code
    private const val BLOCK = 128
    private const val RETRIES = 10

    /**
     * Sends data after the receiver's 'C', block by block, each until it is acknowledged, then EOT.
     * read(timeoutMs) gives the next byte from the receiver or -1 when none came in time;
     * progress gets the percentage of blocks acknowledged. Returns whether the receiver took it all.
     */
    fun send(data: ByteArray, write: (ByteArray) -> Unit, read: (Long) -> Int, progress: (Int) -> Unit): Boolean {
        try {
            // Waits up to 10 s for 'C'; other bytes, such as a NAK asking for checksum mode, are
            // skipped.
            if (waitFor(read, 10000, CRC_REQUEST) != CRC_REQUEST) return false
            // Rounds up: 300 bytes give 3 blocks, the last with 44 data bytes and 84 pad bytes.
            // Empty data gives no block, only EOT.
            val blocks = (data.size + BLOCK - 1) / BLOCK
            for (i in 0 until blocks) {
                val block = ByteArray(BLOCK + 5)
                block[0] = SOH
                // Block numbers start at 1 and wrap through toByte: block 256 goes out as 0.
                block[1] = (i + 1).toByte()
                // The complement of the block number, so the two bytes always add up to 255.
                block[2] = (255 - ((i + 1) and 0xff)).toByte()
                for (j in 0 until BLOCK) {
                    // The last block is padded with CTRL-Z.
                    block[3 + j] = if (i * BLOCK + j < data.size) data[i * BLOCK + j] else 0x1A
                }
                val crc = crc16(block, 3, BLOCK)
                // High byte of the CRC first.
                block[BLOCK + 3] = (crc shr 8).toByte()
                block[BLOCK + 4] = crc.toByte()
                if (!sendUntilAck(block, write, read)) return false
                // Percent of blocks acknowledged: with 3 blocks, 33, 66 and then 100.
                progress((i + 1) * 100 / blocks)
            }
            return sendUntilAck(byteArrayOf(EOT), write, read)
        } catch (e: IOException) {
            return false
        }
    }

    /**
     * Up to 10 writes, each waiting 3 s for a reply; a NAK or silence sends the packet again and a
     * CAN ends the transfer with failure.
     */
    private fun sendUntilAck(packet: ByteArray, write: (ByteArray) -> Unit, read: (Long) -> Int): Boolean {
        repeat(RETRIES) {
            write(packet)
            when (waitFor(read, 3000, ACK, NAK, CAN)) {
                ACK -> return true
                CAN -> return false
            }
        }
        return false
    }

    /** Skips other bytes until one of wanted arrives; -1 when nothing comes within timeout. */
    private fun waitFor(read: (Long) -> Int, timeout: Long, vararg wanted: Int): Int {
        while (true) {
            val b = read(timeout)
            // -1 means nothing came in time; the timeout starts again for every byte that is
            // skipped.
            if (b < 0 || b in wanted) return b
        }
    }

    /** CRC-16/XMODEM (polynomial 0x1021, start 0). */
    private fun crc16(data: ByteArray, offset: Int, length: Int): Int {
        var crc = 0
        for (k in offset until offset + length) {
            crc = crc xor ((data[k].toInt() and 0xff) shl 8)
            // Shifts most significant bit first, as CRC-16/XMODEM does.
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        return crc and 0xffff
    }
}
