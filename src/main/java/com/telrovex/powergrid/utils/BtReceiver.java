package com.telrovex.powergrid.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers itself on the given context for Bluetooth state changes and tells the listener when
 * Bluetooth has been switched on. The owner unregisters it.
 */
public class BtReceiver extends BroadcastReceiver {
    private final Listener listener;

    public BtReceiver(Context context, Listener listener) {
        this.listener = listener;
        // Each instance registers itself once, and its owner must unregister it once.
        context.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every state but STATE_ON is ignored. A missing extra reads as -1 and never matches.
        if (listener != null && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            listener.isMyEnabled(true);
        }
    }

    public static class Listener {
        public void isMyEnabled(boolean flag) {
        }
    }
}
