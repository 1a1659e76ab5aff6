/*
 * Runs Robolectric tests of classic Bluetooth serial links against a simulated BluetoothModule.
 * BluetoothUtil goes through scan, connect, data exchange, automatic reconnect and close, and
 * FscSppCentralApiImp connects to a powered-off module. BluetoothDeviceWrapper is checked for send
 * pacing and OTA. Each test stores its module in module so tearDown can shut it down, and setUp
 * marks the default adapter enabled first. await idles the main looper while it polls, so work
 * posted there runs, and run blocks on Kotlin suspend functions from Java.
 */
package com.brinovia.spp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import com.brinovia.common.bean.ConnectType;
import com.brinovia.common.bean.FscDevice;
import com.brinovia.common.utils.DataUtilsKt;
import com.brinovia.ota.utils.XmodemUtils;
import com.brinovia.spp.bean.BluetoothDeviceWrapper;
import com.brinovia.spp.bean.InternalOtaReconnectKt;
import com.brinovia.spp.bean.SendTestDataKt;
import com.brinovia.spp.bean.VerifyOtaPacketReceivedKt;
import com.brinovia.spp.controler.FscSppCentralApi;
import com.brinovia.spp.controler.FscSppCentralApiImp;
import com.brinovia.spp.controler.FscSppCentralCallbacks;
import com.brinovia.testdevice.BluetoothModule;
import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.callback.DataRecieved;
import com.telrovex.sdk.callback.PutySppCallbacksImp;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class SppCentralTest {
    private static final String MAC = "00:11:22:33:44:55";

    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothModule module;

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        // module stays null when a test fails before creating one.
        if (module != null) module.shutdown();
    }

    /**
     * Scanning is simulated by broadcasting ACTION_FOUND and idling the main looper, so the
     * receiver started by startScan sees it; exactly one named device must reach the
     * DeviceFoundImp.
     */
    @Test
    public void bluetoothUtilScansConnectsExchangesReconnectsAndDisconnects() throws Exception {
        BluetoothUtil.init(app);
        BluetoothUtil util = BluetoothUtil.getInstance();
        List<BluetoothDevice> found = new ArrayList<>();
        util.setDeviceFoundImp((device, rssi) -> found.add(device));
        util.startScan();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(printer).setName("PT-66DC");
        // EXTRA_RSSI is put as a short, the type the platform uses for that extra.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        shadowOf(Looper.getMainLooper()).idle();
        util.stopScan();
        assertEquals(1, found.size());
        assertEquals("PT-66DC", found.get(0).getName());

        module = new BluetoothModule(printer, 205, 31);
        module.startSpp();
        List<String> events = new CopyOnWriteArrayList<>();
        util.addPutySppCallbacksImp(new PutySppCallbacksImp() {
            @Override
            public void sppConnected(BluetoothDevice connectedDevice) {
                events.add("connected " + connectedDevice.getAddress());
            }

            @Override
            public void sppDisconnected(String macAddress) {
                events.add("disconnected " + macAddress);
            }
        });
        BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
        List<Thread> readers = new CopyOnWriteArrayList<>();
        // PrinterInstance registers itself this way (package-private).
        Method setter = BluetoothUtil.class.getDeclaredMethod("setDataRecieved", DataRecieved.class);
        setter.setAccessible(true);
        // The listener also records its thread, so the test can check that replies are delivered
        // off the test thread.
        setter.invoke(util, (DataRecieved) data -> {
            readers.add(Thread.currentThread());
            received.add(data);
        });

        // The link is reported through sppConnected, so wait for that first event before sending.
        util.connect(MAC, true);
        await(() -> events.size() == 1);
        assertTrue(util.isConnected());

        util.send(BluetoothModule.VERSION_QUERY.getBytes());
        // poll waits up to 5 seconds and returns null on timeout, which makes new String throw
        // instead of failing quietly.
        assertEquals("OK+020500010031", new String(received.poll(5, TimeUnit.SECONDS)));
        assertNotSame(Thread.currentThread(), readers.get(0));
        // The module must have received exactly the query text and nothing more.
        assertEquals(BluetoothModule.VERSION_QUERY, module.received.toString());

        // The module drops the link; BluetoothUtil reconnects on its own.
        module.restart();
        // Three events means a disconnect followed by a second connect.
        await(() -> events.size() == 3);
        assertTrue(util.isConnected());

        util.closeConnection();
        await(() -> events.size() == 4);
        assertFalse(util.isConnected());
        // The pause and idle give any late reconnect after the deliberate close time to appear, so
        // the exact event list also shows that none happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("connected " + MAC, "disconnected " + MAC, "connected " + MAC,
                "disconnected " + MAC), events);
    }

    /**
     * The module is powered off before connecting. The assertion runs without awaiting, so the
     * disconnect must already be reported when connect returns.
     */
    @Test
    public void connectToSwitchedOffModuleReportsDisconnected() throws Exception {
        module = new BluetoothModule(ShadowBluetoothDevice.newInstance(MAC), 205, 31);
        module.startSpp();
        module.powerOff();
        Recorder recorder = new Recorder();
        FscSppCentralApi api = FscSppCentralApiImp.getInstance(app);
        // setCallbacks comes before connect so that the failure callback is recorded.
        api.setCallbacks(recorder);

        api.connect(MAC);

        assertEquals(Arrays.asList("disconnected " + MAC), recorder.events);
        assertFalse(api.isConnected(MAC));
    }

    /**
     * With 100-byte packets, a 30 ms interval and sending paused, nothing may reach the module for
     * 300 ms. After resuming, 1050 bytes must go out as ten packets of 100 plus one of 50, at
     * least 30 ms apart, with progress reaching 100 on the eleventh.
     */
    @Test
    public void sendTestDataGoesOutInPacketsApartAndWaitsWhilePaused() throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
        module = new BluetoothModule(device, 205, 31);
        module.startSpp();
        Recorder recorder = new Recorder();
        BluetoothDeviceWrapper wrapper = new BluetoothDeviceWrapper(device, recorder);
        wrapper.connect();
        wrapper.setMMaximumPacketByte(100);
        wrapper.setMSendInterval(30);
        wrapper.setMPauseSend(true);

        // runBlocking holds its thread until the send ends, so it runs on a separate thread while
        // the test thread unpauses it.
        Thread sender = new Thread(() -> run((scope, c) -> SendTestDataKt.sendTestData(wrapper, 1050, c)));
        sender.start();
        Thread.sleep(300);
        assertEquals(0, module.received.size());
        assertTrue(recorder.sent.isEmpty());
        wrapper.setMPauseSend(false);
        // join gives up after 10 seconds; an unfinished send then fails the packet-count
        // assertion.
        sender.join(10000);

        assertEquals(11, recorder.sent.size());
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        for (int i = 0; i < 11; i++) {
            assertEquals(i < 10 ? 100 : 50, recorder.sent.get(i).length);
            sent.write(recorder.sent.get(i));
            // sentAt holds System.nanoTime values, so the 30 ms gap is converted to nanoseconds
            // before comparing.
            if (i > 0) assertTrue(recorder.sentAt.get(i) - recorder.sentAt.get(i - 1) >= TimeUnit.MILLISECONDS.toNanos(30));
        }
        assertEquals(Integer.valueOf(100), recorder.progress.get(10));
        byte[] expected = new byte[1050];
        assertEquals(1050, DataUtilsKt.createTestData(1050).read(expected));
        assertArrayEquals(expected, sent.toByteArray());
        await(() -> module.received.size() == 1050);
        assertArrayEquals(expected, module.received.toByteArray());
    }

    /**
     * A 300-byte image goes out as three 128-byte XMODEM blocks, since 300 rounds up to 384, and
     * the 84 extra bytes are 0x1A padding. Progress comes per block as 33, 66 and 100 (thirds,
     * rounded down), then once more with the success status. The job behind the supplied scope
     * must end up cancelled.
     */
    @Test
    public void verifiedOtaPutsModuleInUpdateModeAndSendsTheFileWithXmodem() throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
        module = new BluetoothModule(device, 205, 31);
        module.startSpp();
        Recorder recorder = new Recorder();
        BluetoothDeviceWrapper wrapper = new BluetoothDeviceWrapper(device, recorder);
        wrapper.connect();
        byte[] firmware = new byte[300];
        new Random(7).nextBytes(firmware);
        wrapper.setMDfuFile(dfuFile(firmware));
        // Job(null) makes a job with no parent, so cancelling it touches nothing else in the test.
        CompletableJob job = JobKt.Job(null);

        run((scope, c) -> VerifyOtaPacketReceivedKt.verifyOtaPacketReceived(wrapper, CoroutineScopeKt.CoroutineScope(job), c));

        // The OTA command must be the last thing the module received over the first link.
        assertTrue(module.received.toString().endsWith(BluetoothModule.OTA_COMMAND));
        assertTrue(module.imageComplete);
        byte[] image = module.image.toByteArray();
        assertEquals(384, image.length);
        assertArrayEquals(firmware, Arrays.copyOf(image, 300));
        for (int i = 300; i < 384; i++) assertEquals(0x1A, image[i]);
        assertEquals(Arrays.asList("33 " + XmodemUtils.OTA_STATUS_PROCESSING, "66 " + XmodemUtils.OTA_STATUS_PROCESSING,
                "100 " + XmodemUtils.OTA_STATUS_PROCESSING, "100 " + XmodemUtils.OTA_STATUS_SUCCESS), recorder.ota);
        // The module restarted into update mode, which dropped the first link.
        assertEquals(Arrays.asList("connected " + MAC, "disconnected " + MAC), recorder.events);
        assertTrue(job.isCancelled());
    }

    /**
     * Powering the module off before the reconnect must yield a single failure report at 0
     * percent, no complete image and a closed socket.
     */
    @Test
    public void otaReconnectToSwitchedOffModuleReportsFailure() throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
        module = new BluetoothModule(device, 205, 31);
        module.startSpp();
        Recorder recorder = new Recorder();
        BluetoothDeviceWrapper wrapper = new BluetoothDeviceWrapper(device, recorder);
        wrapper.connect();
        wrapper.setMDfuFile(dfuFile(new byte[200]));
        module.powerOff();

        run((scope, c) -> InternalOtaReconnectKt.internalOtaReconnect(wrapper, c));

        assertEquals(Arrays.asList("0 " + XmodemUtils.OTA_STATUS_FAILED), recorder.ota);
        assertFalse(module.imageComplete);
        assertFalse(wrapper.getMSocket().isConnected());
    }

    /**
     * Writes the bytes to a temp file that is deleted when the JVM exits.
     */
    private static File dfuFile(byte[] content) throws Exception {
        File file = File.createTempFile("dfu", ".img");
        file.deleteOnExit();
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Matches the block shape runBlocking expects, so a Java lambda can call a Kotlin suspend
     * function with the continuation c.
     */
    private interface Body {
        Object invoke(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.Continuation<? super kotlin.Unit> c);
    }

    /**
     * Wraps InterruptedException in an unchecked exception, so run can be called inside a
     * Runnable, as the sender thread does.
     */
    private static void run(Body body) {
        try {
            BuildersKt.<kotlin.Unit>runBlocking(EmptyCoroutineContext.INSTANCE, body::invoke);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Idles the main looper on each 10 ms poll so callbacks posted there get delivered; gives up
     * after 10 seconds and asserts the final state.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lists are copy-on-write because callbacks arrive on other threads. sent and sentAt are
     * filled together, so index i in each refers to the same packet; found devices and received
     * packets are ignored.
     */
    private static class Recorder implements FscSppCentralCallbacks {
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<byte[]> sent = new CopyOnWriteArrayList<>();
        final List<Long> sentAt = new CopyOnWriteArrayList<>();
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        final List<String> ota = new CopyOnWriteArrayList<>();

        @Override
        public void sppPeripheralFound(FscDevice device, int rssi) {
        }

        @Override
        public void sppPeripheralConnected(BluetoothDevice device, ConnectType type) {
            events.add("connected " + device.getAddress());
        }

        @Override
        public void sppPeripheralDisconnected(String address) {
            events.add("disconnected " + address);
        }

        @Override
        public void packetReceived(String address, String strValue, String dataHexString, byte[] data) {
        }

        @Override
        public void sendPacketProgress(String address, int percentage, byte[] data) {
            progress.add(percentage);
        }

        @Override
        public void packetSend(String address, String strValue, String dataHexString, byte[] data) {
            sentAt.add(System.nanoTime());
            sent.add(data);
        }

        @Override
        public void otaProgressUpdate(String address, int percentage, int status) {
            ota.add(percentage + " " + status);
        }
    }
}
