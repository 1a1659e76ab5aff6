/*
 * Stand-in for the Bluetooth module on the far side of com.brinovia's SPP and BLE links (a device).
 * It sits on Robolectric's Bluetooth shadows: over SPP on the streams of the process-wide shadow
 * RFCOMM socket, over BLE on the shadow GATT of one device, and does all its I/O on one thread.
 * In app mode it keeps every byte it gets, answers "AT+VER?\r\n" with "OK+" version, build and model
 * (4 decimal digits each) and takes "AT+OTA\r\n" as the order to enter update mode: over SPP it
 * restarts into it (the link drops; the next connect reaches the boot loader), over BLE it switches
 * in place. In update mode it sends 'C' once the link is up and takes a file with XMODEM-CRC
 * (128-byte blocks), acknowledging each block. Over BLE each write keeps the GATT busy for a moment,
 * and with FACP2 it grants credits for WINDOW packets at a time on its indicate characteristic.
 */
package com.brinovia.testdevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

public class BluetoothModule {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final String VERSION_QUERY = "AT+VER?\r\n";
    public static final String OTA_COMMAND = "AT+OTA\r\n";
    public static final int WINDOW = 4;
    private static final byte SOH = 1, EOT = 4, ACK = 6, NAK = 0x15;

    /** Every byte received in app mode, in order. */
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /** The file received in update mode (last block padded with 0x1A). */
    public final ByteArrayOutputStream image = new ByteArrayOutputStream();
    public volatile boolean imageComplete;
    /** BLE writes that came while the GATT was busy, or with no credit left. */
    public volatile int busyWrites, creditOverruns;

    private final BluetoothDevice device;
    private final String versionReply;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final StringBuilder line = new StringBuilder();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private volatile boolean updateMode, readySent;
    private int expectedBlock = 1;

    private volatile BluetoothSocket socket;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify, credit;
    private final AtomicInteger credits = new AtomicInteger();
    private int used;

    public BluetoothModule(BluetoothDevice device, int version, int model) {
        this.device = device;
        versionReply = String.format(Locale.ROOT, "OK+%04d%04d%04d", version, 1, model);
    }

    /** Powers on as an SPP device: serves whoever connects the RFCOMM socket. */
    public void startSpp() throws IOException {
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        worker.scheduleWithFixedDelay(this::pollSpp, 0, 2, TimeUnit.MILLISECONDS);
    }

    /** Restarts in app mode: the link drops, the next connect reaches it again. */
    public void restart() throws Exception {
        worker.submit(() -> {
            restartSpp();
            return null;
        }).get();
    }

    /** Switches off: the link drops and every connect fails. */
    public void powerOff() throws Exception {
        worker.submit(() -> {
            feeder().close();
            socket.close();
            return null;
        }).get();
    }

    public void shutdown() {
        worker.shutdownNow();
    }

    /** Powers on as a BLE device: accepts the next GATT connection to it. */
    public void startBle(boolean facp2) {
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            ShadowBluetoothGatt shadowGatt = shadowOf(g);
            app = shadowGatt.getGattCallback();
            // Service and characteristic UUIDs are random on each connect, so only their
            // properties tell them apart.
            BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            notify = new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            service.addCharacteristic(notify);
            if (facp2) {
                credit = new BluetoothGattCharacteristic(UUID.randomUUID(),
                        BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
                service.addCharacteristic(credit);
                worker.schedule(() -> grant(WINDOW), 10, TimeUnit.MILLISECONDS);
            }
            shadowGatt.addDiscoverableService(service);
            shadowGatt.setGattCallback(new Gatt());
            shadowGatt.notifyConnection(device.getAddress());
        });
    }

    private static ShadowBluetoothSocket shadow(BluetoothSocket s) {
        return Shadow.extract(s);
    }

    private PipedOutputStream feeder() {
        return shadow(socket).getInputStreamFeeder();
    }

    private void pollSpp() {
        try {
            BluetoothSocket s = socket;
            PipedInputStream sink = shadow(s).getOutputStreamSink();
            int n = sink.available();
            if (n > 0) {
                byte[] data = new byte[n];
                onBytes(data, sink.read(data));
            }
            if (updateMode && !readySent && socket.isConnected()) {
                // 'C' is sent only once per entry to update mode, where an XMODEM-CRC receiver
                // repeats it until the first block arrives.
                readySent = true;
                reply(new byte[] {'C'});
            }
        } catch (IOException e) {
            // the link is gone; wait for the next one
        }
    }

    private void restartSpp() throws IOException {
        PipedOutputStream old = feeder();
        ShadowBluetoothDevice.reset();
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        old.close();
    }

    private void onBytes(byte[] data, int length) throws IOException {
        if (updateMode) {
            receiveBlock(data, length);
            return;
        }
        received.write(data, 0, length);
        for (int i = 0; i < length; i++) {
            line.append((char) data[i]);
            if (data[i] != '\n') continue;
            String command = line.toString();
            line.setLength(0);
            if (command.endsWith(VERSION_QUERY)) {
                reply(versionReply.getBytes());
            } else if (command.endsWith(OTA_COMMAND)) {
                updateMode = true;
                readySent = false;
                if (gatt == null) {
                    restartSpp();
                } else {
                    readySent = true;
                    reply(new byte[] {'C'});
                }
                return;
            }
        }
    }

    private void receiveBlock(byte[] data, int length) throws IOException {
        pending.write(data, 0, length);
        byte[] p = pending.toByteArray();
        if (p[0] == EOT) {
            pending.reset();
            imageComplete = true;
            reply(new byte[] {ACK});
            return;
        }
        if (p.length < 133) return;
        pending.reset();
        pending.write(p, 133, p.length - 133);
        int block = p[1] & 0xff;
        boolean ok = p[0] == SOH && (p[2] & 0xff) == 255 - block
                && crc16(p) == (((p[131] & 0xff) << 8) | (p[132] & 0xff));
        // A valid block with any other number is acknowledged and dropped, where XMODEM would
        // cancel on a block out of sequence.
        if (ok && block == (expectedBlock & 0xff)) {
            image.write(p, 3, 128);
            expectedBlock++;
        }
        // A repeated block is acknowledged again without being kept twice.
        reply(new byte[] {ok ? ACK : NAK});
    }

    private static int crc16(byte[] p) {
        int crc = 0;
        for (int k = 3; k < 131; k++) {
            crc ^= (p[k] & 0xff) << 8;
            for (int b = 0; b < 8; b++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xffff;
    }

    private void reply(byte[] bytes) throws IOException {
        if (gatt == null) {
            feeder().write(bytes);
            feeder().flush();
        } else {
            // Notifications and credit indications reach the app whether or not it enabled them;
            // no descriptor write is needed, unlike a GATT server.
            notify.setValue(bytes);
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    private void grant(int packets) {
        credits.addAndGet(packets);
        credit.setValue(new byte[] {(byte) packets});
        app.onCharacteristicChanged(gatt, credit);
    }

    private static boolean busy(BluetoothGatt g) {
        return Boolean.TRUE.equals(ReflectionHelpers.getField(g, "mDeviceBusy"));
    }

    /** Sits between the shadow GATT and the app's callback, as the device's side of the link. */
    private class Gatt extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            if (busy(g)) busyWrites++;
            if (credit != null && credits.getAndDecrement() <= 0) creditOverruns++;
            ReflectionHelpers.setField(g, "mDeviceBusy", Boolean.TRUE);
            worker.schedule(() -> {
                ReflectionHelpers.setField(g, "mDeviceBusy", Boolean.FALSE);
                app.onCharacteristicWrite(g, c, status);
                try {
                    onBytes(value, value.length);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                // Credits come back only when the whole window is used, so the app never
                // counts a grant and a spent credit at the same moment.
                if (credit != null && ++used == WINDOW) {
                    used = 0;
                    grant(WINDOW);
                }
            }, 3, TimeUnit.MILLISECONDS);
        }
    }
}
