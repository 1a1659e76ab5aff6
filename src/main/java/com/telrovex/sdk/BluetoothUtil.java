/*
 * Keeps one shared SPP central API and drives it to connect to a single target address, track its
 * connection and reconnect after drops. init must run before getInstance, which otherwise returns
 * null. connect records the target and starts the library connect on a new thread. The inner
 * callback class turns library events into state changes and listener notifications: links to
 * other addresses are dropped, and listeners are notified through the handler. When the target
 * drops, reconnectAuto re-issues connect, spaced more than one second apart, until five minutes
 * have passed since the first drop. Received packet data goes to the single DataRecieved receiver.
 */
package com.telrovex.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brinovia.common.bean.ConnectType;
import com.brinovia.common.bean.FscDevice;
import com.brinovia.spp.controler.FscSppCentralApi;
import com.brinovia.spp.controler.FscSppCentralApiImp;
import com.brinovia.spp.controler.FscSppCentralCallbacks;
import com.telrovex.sdk.callback.DataRecieved;
import com.telrovex.sdk.callback.DeviceFoundImp;
import com.telrovex.sdk.callback.PutySppCallbacksImp;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BluetoothUtil {

    private static final String TAG = "BluetoothUtil";
    private static BluetoothUtil mInstance;
    /**
     * This field is static, so it is created and initialized once per process; a later init reuses
     * it but registers a new callback object.
     */
    private static FscSppCentralApi fscSppApi;

    /**
     * The no-argument Handler binds to the Looper of the thread that runs the constructor, so
     * listener notifications run on that thread.
     */
    private Handler handler;

    private final Object LOCK_REMOVE_LISTENER = new Object();
    /**
     * Guarded by LOCK_REMOVE_LISTENER. As a HashSet it keeps one entry for a listener that is
     * added twice.
     */
    private Set<PutySppCallbacksImp> putySppCallbacks;

    void setDataRecieved(DataRecieved dataRecieved) {
        this.dataRecieved = dataRecieved;
    }

    private DataRecieved dataRecieved;
    private DeviceFoundImp deviceFoundImp;
    private String deviceAddress;
    /**
     * closeConnection sets this to false, which stops auto reconnect; a successful connection sets
     * it back to true.
     */
    private boolean reconnectFlag = true;
    /**
     * Time of the last reconnect attempt, used to space attempts. It is 0 while connected, so the
     * first attempt after a drop always passes the delay check.
     */
    private long lastReconnectTime = 0;
    /**
     * Start of the current reconnect window. It is set on the first drop and reset to 0 when a
     * connection succeeds.
     */
    private long reconnectStartTime = 0;
    private BluetoothDevice connectedDevice;

    /**
     * 60 * 1000 * 5 = 300000 ms, i.e. five minutes.
     */
    private static final long MAX_RECONNECT_TIME = 60 * 1000 * 5;
    private static final long RECONNECT_DELAY = 1000;

    /**
     * True from a connect call until a connect or disconnect callback for the target, so repeated
     * connect calls to the same address are ignored meanwhile.
     */
    private boolean tryConnecting = false;

    private static final Object LOCK_RECONNECT = new Object();

    private BluetoothUtil(Context context) {
        if (fscSppApi == null) {
            fscSppApi = FscSppCentralApiImp.getInstance(context);
            fscSppApi.initialize();
            fscSppApi.isShowLog(false);
        }
        handler = new Handler();
        putySppCallbacks = new HashSet<>();
        fscSppApi.setCallbacks(new SppCallbacksImp());
    }

    public static void init(Context context) {
        // Each call replaces the previous instance.
        mInstance = new BluetoothUtil(context);
    }

    public static BluetoothUtil getInstance() {
        return mInstance;
    }

    public void connect(final String address, final boolean reconnect) {

        if (!isBtEnabled()) {
            return;
        }

        boolean isConnect = isConnected();
        // Example: connect is called with the current address while a link is up or pending.
        // Nothing new starts; only the reconnect timers move to now.
        if (TextUtils.equals(address, deviceAddress)) {
            if (isConnect || tryConnecting) {
                lastReconnectTime = System.currentTimeMillis();
                reconnectStartTime = lastReconnectTime;
                return;
            }
        }
        LogUtils.i(TAG, "printer instance start connect ,mac:" + address + ",isConnected:" + isConnect + ",当前设备：" + deviceAddress);
        reconnectFlag = reconnect;
        tryConnecting = true;
        deviceAddress = address;
        // Any previous link is dropped before the new target is connected. The connect call itself
        // runs on a new thread, off the caller's thread.
        fscSppApi.disconnect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "fsc spp connect:" + deviceAddress);
                fscSppApi.connect(deviceAddress);
            }
        }).start();
    }

    /**
     * 处理断开连接
     */
    private void reconnectAuto() {
        synchronized (LOCK_RECONNECT) {
            long nowTime = System.currentTimeMillis();
            // Example: the target drops at time T. reconnectStartTime becomes T and
            // lastReconnectTime is 0, so an attempt is made. A drop 500 ms later fails the
            // one-second check and is skipped. Any drop after T + 300000 ms ends the retries.
            if (reconnectFlag && (nowTime - lastReconnectTime) > RECONNECT_DELAY && (nowTime - reconnectStartTime) < MAX_RECONNECT_TIME) {
                LogUtils.i(TAG, "reconnect :" + deviceAddress + ",用时：" + (nowTime - reconnectStartTime));
                lastReconnectTime = nowTime;
                // tryConnecting was cleared by the disconnect callback, so this connect passes the
                // same-address check and really reconnects.
                connect(deviceAddress, true);
            } else {
                LogUtils.i(TAG, "reconnect finish," + (nowTime - reconnectStartTime));
            }
        }
    }

    public void setDeviceFoundImp(DeviceFoundImp deviceFoundImp) {
        this.deviceFoundImp = deviceFoundImp;
    }

    public void addPutySppCallbacksImp(PutySppCallbacksImp putySppCallbacksImp) {
        if (putySppCallbacks != null) {
            synchronized (LOCK_REMOVE_LISTENER) {
                putySppCallbacks.add(putySppCallbacksImp);
            }
        }
    }

    public void removePutySppCallbacksImp(PutySppCallbacksImp putySppCallbacksImp) {
        synchronized (LOCK_REMOVE_LISTENER) {
            putySppCallbacks.remove(putySppCallbacksImp);
        }
    }

    public boolean isBtEnabled() {
        return fscSppApi != null && fscSppApi.isEnabled();
    }

    public void closeConnection() {
        reconnectFlag = false;
        if (isBtEnabled()) {
            //断开设备连接
            LogUtils.i(TAG, "fsc spp api close:" + deviceAddress);
            fscSppApi.disconnect();
        }
        // With the address cleared, later disconnect callbacks no longer match the target, so
        // reconnectAuto is not reached.
        deviceAddress = null;
    }

    public void startScan() {
        if (isBtEnabled()) {
            LogUtils.i("fsc start scan");
            fscSppApi.startScan();
        } else {
            LogUtils.i("启动扫描出错");
        }
    }

    public void stopScan() {
        if (isBtEnabled()) {
            LogUtils.i("fsc stop scan");
            fscSppApi.stopScan();
        } else {
            LogUtils.i("停止扫描出错");
        }
    }

    public boolean isConnected() {
        // Connected means the library reports a link for the target and the connected callback has
        // recorded the device; neither alone is enough.
        return isBtEnabled() && fscSppApi.isConnected(deviceAddress) && connectedDevice != null;
    }


    public void send(byte[] data) {
        // Null or empty data, or data sent while not connected, is dropped silently.
        if (data != null && data.length > 0) {
            if (isConnected()) {
                fscSppApi.send(data);
            }

        }
    }


    class SppCallbacksImp implements FscSppCentralCallbacks {
        @Override
        public void sendPacketProgress(String address, int percentage, byte[] data) {
            LogUtils.i(TAG, "packetSend percentage:" + percentage + "," + data.length);
        }

        @Override
        public void sppPeripheralFound(FscDevice device, int rssi) {
            if (deviceFoundImp != null) {
                deviceFoundImp.sppDeviceFound(device.getDevice(), rssi);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void sppPeripheralConnected(final BluetoothDevice device, ConnectType type) {
            // A link to any address other than the current target is closed at once, so only the
            // target stays connected.
            if (!TextUtils.equals(deviceAddress, device.getAddress())) {
                fscSppApi.disconnect(device.getAddress());
                return;
            }
            LogUtils.i(TAG, "sppConnectd:" + device.getAddress());
            // The timers are cleared so that the next drop opens a fresh five-minute window.
            lastReconnectTime = 0;
            reconnectStartTime = 0;
            connectedDevice = device;
            tryConnecting = false;
            reconnectFlag = true;

            //回调连接结果
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Listeners are iterated under the same lock used by add and remove.
                    synchronized (LOCK_REMOVE_LISTENER) {
                        Iterator<PutySppCallbacksImp> iterator = putySppCallbacks.iterator();
                        while (iterator.hasNext()) {
                            PutySppCallbacksImp putySppCallbacksImp = iterator.next();
                            putySppCallbacksImp.sppConnected(device);
                        }
                    }
                }
            });

        }

        @Override
        public void sppPeripheralDisconnected(final String address) {
            LogUtils.i(TAG, "sppDisconnected :" + address);
            // Listeners hear about a disconnect of any address, as long as a device had been
            // recorded as connected. This happens before the target check below.
            if (connectedDevice != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LOCK_REMOVE_LISTENER) {
                            Iterator<PutySppCallbacksImp> iterator = putySppCallbacks.iterator();
                            while (iterator.hasNext()) {
                                PutySppCallbacksImp putySppCallbacksImp = iterator.next();
                                putySppCallbacksImp.sppDisconnected(address);
                            }
                        }
                    }
                });
            }

            if (!TextUtils.equals(deviceAddress, address)) {
                LogUtils.i(TAG, "sppDisconnected other device:" + deviceAddress);
                return;
            }
            tryConnecting = false;
            // An existing start time is kept, so the five-minute window counts from the first
            // drop, not from each failed retry.
            if (reconnectStartTime == 0) {
                reconnectStartTime = System.currentTimeMillis();
            }
            connectedDevice = null;
            reconnectAuto();

        }


        @Override
        public void packetReceived(String hostAddress, String peripheralAddress, String cmd, byte[] data) {
            LogUtils.i(TAG, "packetReceived=0x:" + cmd);
            if (dataRecieved != null) {
                // The data is handed over directly rather than through the handler, so the
                // receiver runs on the thread the library calls from.
                dataRecieved.onDataRecieved(data);
            }
        }
    }

}
