/*
 * A request carrying a Type, where equality and hashing use only that type, so requests with equal
 * types are equal.
 */
package com.brinovia.spp.request

import com.brinovia.common.bean.Type

data class Request(
    val type: Type
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Request
        return type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }
}
