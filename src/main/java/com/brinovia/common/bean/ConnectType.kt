package com.brinovia.common.bean

/**
 * Kind of link a connected device was reached over.
 */
enum class ConnectType {
    /**
     * The only kind; an SPP link reports it on connect.
     */
    SPP
}
