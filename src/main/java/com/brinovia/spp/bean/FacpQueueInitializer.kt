package com.brinovia.spp.bean

import java.util.LinkedList

//创建命令发送队列
val facpQueueInitializer: () -> LinkedList<ByteArray> = { LinkedList() }
