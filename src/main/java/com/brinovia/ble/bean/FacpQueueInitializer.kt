/*
 * Factory object that returns a new, empty LinkedList of byte arrays on each invoke.
 */
package com.brinovia.ble.bean

import java.util.LinkedList

object FacpQueueInitializer : () -> LinkedList<ByteArray> {
    override fun invoke() = LinkedList<ByteArray>()
}
