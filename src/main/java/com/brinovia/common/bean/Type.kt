package com.brinovia.common.bean

/**
 * Kind of a queued request (com.brinovia.spp.request.Request); no kind is named yet.
 */
enum class Type
