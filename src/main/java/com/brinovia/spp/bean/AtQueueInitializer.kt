package com.brinovia.spp.bean

import java.util.LinkedList

/**
 * 创建AT指令队列
 */
val atQueueInitializer: () -> LinkedList<String> = { LinkedList() }
