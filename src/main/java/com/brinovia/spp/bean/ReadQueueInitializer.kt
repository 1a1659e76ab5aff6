package com.brinovia.spp.bean

import android.bluetooth.BluetoothGattCharacteristic
import java.util.LinkedList

//创建特征值读取队列
val readQueueInitializer: () -> LinkedList<BluetoothGattCharacteristic> = { LinkedList() }
