package com.brinovia.ota.utils

import java.io.File

/**
 * needsReconnect is false for a null file and matches ".BIN" in any letter case.
 */
object OtaUtils {
    /** Tells the module to enter its update mode, where it takes a file with XMODEM. */
    const val OTA_COMMAND = "AT+OTA\r\n"

    /**
     * A .bin file is a whole firmware image: the module restarts into its boot loader to take it,
     * which may drop the link.
     */
    fun needsReconnect(file: File?) = file?.name?.endsWith(".bin", ignoreCase = true) == true
}
