/*
 * Static entry points for the printer link: connecting passes one string to the PrinterInstance
 * singleton's connect, and closing calls closeConnection on the BluetoothUtil singleton; nothing
 * is stored here.
 */
package com.telrovex.powergrid.utils;

import android.os.Handler;

import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.PrinterInstance;

public class BlueToothUtils{

    public static void connectBluetooth(String address, String portType, Handler handler, boolean conn) {
        PrinterInstance.getInstance().connect(portType);
    }

    public static void connectBluetooth(String address) {
        PrinterInstance.getInstance().connect(address);
    }


    public static void closeBluetooth() {
        BluetoothUtil.getInstance().closeConnection();
    }

    public static void setBluetoothData(Handler mHandler) {
    }
}
