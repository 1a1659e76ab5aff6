/*
 * Factory object that returns a new, empty LinkedList of Request objects on each invoke.
 */
package com.brinovia.ble.bean

import com.brinovia.spp.request.Request
import java.util.LinkedList

object RequestsInitializer : () -> LinkedList<Request> {
    override fun invoke() = LinkedList<Request>()
}
