/*
 * Factory object that returns a new, empty LinkedList of strings on each invoke.
 */
package com.brinovia.ble.bean

import java.util.LinkedList

object AtQueueInitializer : () -> LinkedList<String> {
    override fun invoke() = LinkedList<String>()
}
