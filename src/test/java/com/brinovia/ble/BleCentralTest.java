/*
 * Runs Robolectric tests that link a simulated BluetoothModule to a BluetoothDeviceWrapper over
 * BLE. They cover credit-paced file sending, cancelling a send that is waiting for credit, and the
 * OTA model and version checks. connect starts the module before it builds and connects the
 * wrapper, and records the module so tearDown can shut it down. Each link gets its own Recorder,
 * whose callbacks arrive on other threads, so the tests poll its contents with await rather than
 * reading them once.
 */
package com.brinovia.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import com.brinovia.ble.bean.BluetoothDeviceWrapper;
import com.brinovia.ble.bean.InternalOtaCallback;
import com.brinovia.ble.bean.SendTestFileKt;
import com.brinovia.ble.controler.FscBleCentralCallbacks;
import com.brinovia.common.utils.DataUtilsKt;
import com.brinovia.ota.utils.XmodemUtils;
import com.brinovia.testdevice.BluetoothModule;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BleCentralTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every module that connect starts is kept here, so tearDown still shuts it down when a test
     * fails part way.
     */
    private final List<BluetoothModule> modules = new ArrayList<>();

    @After
    public void tearDown() {
        for (BluetoothModule module : modules) module.shutdown();
    }

    /**
     * With FACP2 on, the test waits until the wrapper holds the module's full credit window, then
     * sends 1000 bytes. They must arrive in order as 50 packets (20 bytes each on average), the
     * last progress report must be 100, and the module's creditOverruns and busyWrites counters
     * must stay at zero.
     */
    @Test
    public void sendTestFileWaitsForCreditsAndForTheBusyGatt() throws Exception {
        Link link = connect("00:11:22:33:44:01", true);
        assertTrue(link.wrapper.getFACP2());
        await(() -> link.wrapper.getMSendPacket() == BluetoothModule.WINDOW);

        BuildersKt.<kotlin.Unit>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> SendTestFileKt.sendTestFile(link.wrapper, 1000, c));

        byte[] expected = new byte[1000];
        // Expected bytes come from a fresh createTestData(1000) stream read in full, and are
        // compared with both the module's copy and the packetSend payloads.
        assertEquals(1000, DataUtilsKt.createTestData(1000).read(expected));
        // Delivery to the module is asynchronous, so wait for all 1000 bytes before comparing.
        await(() -> link.module.received.size() == 1000);
        assertArrayEquals(expected, link.module.received.toByteArray());
        assertEquals(50, link.callbacks.sent.size());
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        for (byte[] packet : link.callbacks.sent) sent.write(packet);
        assertArrayEquals(expected, sent.toByteArray());
        assertEquals(Integer.valueOf(100), link.callbacks.progress.get(49));
        assertEquals(0, link.module.creditOverruns);
        assertEquals(0, link.module.busyWrites);
    }

    /**
     * Zeroing mSendPacket leaves the sender waiting for credit. Running it on the IO dispatcher
     * keeps the test thread free to see that nothing went out after 200 ms and then cancel it. The
     * test passes only if the job completes after cancel.
     */
    @Test
    public void sendWaitingForCreditEndsWhenCancelled() throws Exception {
        Link link = connect("00:11:22:33:44:05", true);
        await(() -> link.wrapper.getMSendPacket() == BluetoothModule.WINDOW);
        // The granted credits count as spent, so the first packet waits for a grant that never comes.
        link.wrapper.setMSendPacket(0);
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, c) -> SendTestFileKt.sendTestFile(link.wrapper, 1000, c));
        Thread.sleep(200);
        assertTrue(link.callbacks.sent.isEmpty());
        // The cast picks the cancel(CancellationException) overload; null asks for a default
        // cause.
        job.cancel((CancellationException) null);
        await(job::isCompleted);
    }

    /**
     * As the outcomes show, the first InternalOtaCallback argument is checked against the module's
     * model and the third against its version. So 32 against 31 fails the model check, 206 against
     * 205 fails the version check, and 31 with 205 passes; each failure is reported once, at 0
     * percent.
     */
    @Test
    public void otaCheckRejectsOtherModelAndOlderVersionElseStartsTheTransfer() throws Exception {
        // The module answers version 205, model 31.
        Link otherModel = connect("00:11:22:33:44:02", false);
        otherModel.wrapper.setMOTACallbacks(new InternalOtaCallback(32, otherModel.wrapper, 100));
        otherModel.queryVersion();
        await(() -> !otherModel.callbacks.ota.isEmpty());
        assertEquals(Arrays.asList("0 " + XmodemUtils.OTA_STATUS_VERIFY_MODEL_FAILED), otherModel.callbacks.ota);
        // The callback disconnects and then clears itself.
        await(() -> otherModel.wrapper.getMOTACallbacks() == null);
        assertFalse(otherModel.wrapper.getMIsConnect());

        Link older = connect("00:11:22:33:44:03", false);
        older.wrapper.setMOTACallbacks(new InternalOtaCallback(31, older.wrapper, 206));
        older.queryVersion();
        await(() -> !older.callbacks.ota.isEmpty());
        assertEquals(Arrays.asList("0 " + XmodemUtils.OTA_STATUS_VERIFY_APP_VERSION_FAILED), older.callbacks.ota);
        await(() -> older.wrapper.getMOTACallbacks() == null);
        assertFalse(older.wrapper.getMIsConnect());

        Link ok = connect("00:11:22:33:44:04", false);
        // A seeded random 200-byte image is written to a temp file and set as the update file.
        byte[] firmware = new byte[200];
        new Random(3).nextBytes(firmware);
        File file = File.createTempFile("dfu", ".img");
        file.deleteOnExit();
        Files.write(file.toPath(), firmware);
        ok.wrapper.setMDfuFile(file);
        ok.wrapper.setMOTACallbacks(new InternalOtaCallback(31, ok.wrapper, 205));
        ok.queryVersion();
        await(() -> ok.callbacks.ota.contains("100 " + XmodemUtils.OTA_STATUS_SUCCESS));
        assertTrue(ok.module.imageComplete);
        // Only the first 200 bytes are compared, because the received image may run past the
        // file's length.
        assertArrayEquals(firmware, Arrays.copyOf(ok.module.image.toByteArray(), 200));
        assertTrue(ok.wrapper.getMIsConnect());
    }

    /**
     * wrapper.connect must return with the link already up, as the assertion checks; facp2 chooses
     * whether the module offers FACP2.
     */
    private Link connect(String mac, boolean facp2) {
        Link link = new Link();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        link.module = new BluetoothModule(device, 205, 31);
        modules.add(link.module);
        link.module.startBle(facp2);
        link.wrapper = new BluetoothDeviceWrapper(app, device, link.callbacks);
        link.wrapper.connect();
        assertTrue(link.wrapper.getMIsConnect());
        return link;
    }

    /**
     * Polls every 10 ms for up to 10 seconds, then asserts once more, so a timeout fails with the
     * condition's final value.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    private static class Link {
        final Recorder callbacks = new Recorder();
        BluetoothModule module;
        BluetoothDeviceWrapper wrapper;

        /** What an OTA start asks first; the reply goes to mOTACallbacks. */
        void queryVersion() {
            // Writes the query straight through the wrapper's GATT and write characteristic.
            BluetoothGattCharacteristic write = wrapper.getMWriteCharacteristic();
            write.setValue(BluetoothModule.VERSION_QUERY.getBytes());
            wrapper.getMBluetoothGatt().writeCharacteristic(write);
        }
    }

    /**
     * Copy-on-write lists let callback threads append while the test thread reads.
     */
    private static class Recorder implements FscBleCentralCallbacks {
        final List<byte[]> sent = new CopyOnWriteArrayList<>();
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        final List<String> ota = new CopyOnWriteArrayList<>();

        @Override
        public void packetSend(String address, String strValue, byte[] data) {
            sent.add(data);
        }

        @Override
        public void sendPacketProgress(String address, int percentage, byte[] data) {
            progress.add(percentage);
        }

        @Override
        public void otaProgressUpdate(String address, int percentage, int status) {
            ota.add(percentage + " " + status);
        }
    }
}
