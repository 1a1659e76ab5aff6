package com.brinovia.ota.utils

/**
 * stringToInt throws NumberFormatException when the trimmed field is not a decimal number.
 */
object FileUtil {
    /** A decimal number field of a module reply, e.g. "0205" gives 205. */
    fun stringToInt(s: String): Int = s.trim().toInt()
}
