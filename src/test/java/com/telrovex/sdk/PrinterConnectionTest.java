/*
 * Follows a printer through discovery, connection, an unexpected drop and a deliberate close,
 * recording the PrinterInstance callbacks to check their order. It also checks that the debug log
 * still starts when there is no external files directory.
 */
package com.telrovex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.ContextWrapper;

import com.telrovex.sdk.callback.PutySppCallbacksImp;
import com.telrovex.testprinter.TestPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrinterConnectionTest {

    @Test
    public void printerIsFoundConnectedReconnectedAfterADropAndDisconnected() {
        TestPrinter printer = TestPrinter.install();
        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        // Each device found is collected from the scan callback, and the scan is stopped once one
        // appears.
        BluetoothUtil.getInstance().setDeviceFoundImp((device, rssi) -> found.add(device));
        BluetoothUtil.getInstance().startScan();
        TestPrinter.waitUntil(() -> !found.isEmpty(), 10000);
        BluetoothUtil.getInstance().stopScan();
        assertEquals("PT-66DC", found.get(0).getName());

        PrinterInstance p = PrinterInstance.getInstance();
        List<String> events = new CopyOnWriteArrayList<>();
        p.addPutySppCallbacksImp(new PutySppCallbacksImp() {
            @Override
            public void sppConnected(BluetoothDevice connectedDevice) {
                events.add("connected " + connectedDevice.getAddress());
            }

            @Override
            public void sppDisconnected(String macAddress) {
                events.add("disconnected " + macAddress);
            }
        });
        String mac = found.get(0).getAddress();
        // connect returns false here, while the link comes up afterwards and is announced through
        // sppConnected.
        assertFalse(p.connect(mac));
        TestPrinter.waitUntil(() -> events.size() == 1, 10000);
        assertTrue(p.isConnected());
        // The printer's connect confirmation is not taken for the answer to the first query.
        assertArrayEquals(new byte[]{0x02, (byte) 0xE4}, p.getBatteryVoltageEsc());

        printer.dropLink();
        // After the drop, two more events arrive, a disconnect and then a new connect, so the link
        // is restored without the test asking.
        TestPrinter.waitUntil(() -> events.size() == 3, 10000);
        assertTrue(p.isConnected());

        p.closeConnection();
        // A deliberate close gives one disconnect and no reconnect, leaving four events in order.
        TestPrinter.waitUntil(() -> events.size() == 4, 10000);
        assertFalse(p.isConnected());
        assertEquals(Arrays.asList("connected " + mac, "disconnected " + mac, "connected " + mac, "disconnected " + mac), events);
    }

    @Test
    public void debugLogWithoutExternalStorageStillStarts() {
        Context noStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                // With null here, LogUtils has no directory to write a log file into.
                return null;
            }
        };
        // The test passes as long as switching logging on, writing a line and switching it off
        // throw nothing.
        LogUtils.init(noStorage, true);
        LogUtils.i("printer", "logged without a file");
        LogUtils.init(noStorage, false);
    }
}
