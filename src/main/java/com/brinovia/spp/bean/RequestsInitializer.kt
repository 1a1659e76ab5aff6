/*
 * Each call returns a new, empty LinkedList for queued Request objects.
 */
package com.brinovia.spp.bean

import com.brinovia.spp.request.Request
import java.util.LinkedList

val requestsInitializer: () -> LinkedList<Request> = { LinkedList() }
