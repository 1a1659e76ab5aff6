/*
 * Page for picking a Bluetooth printer. It requests coarse location permission, asks the user to
 * enable Bluetooth, and runs a scan behind a progress dialog; a delayed handler message closes
 * that dialog after six seconds, and closing the dialog stops the scan. Devices whose names start
 * with pt or fjdl are added once per address to the shared AppConst.mBlueList, which backs the
 * list adapter. Tapping an unselected entry saves its name and address, connects, and returns both
 * as the result, while tapping a selected entry disconnects. finish stops the scan and detaches
 * the found-device callback.
 */
package com.telrovex.powergrid.print;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.adapter.LoBaseAdapter;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.bean.BlueToochBean;
import com.telrovex.powergrid.ui.view.Const;
import com.telrovex.powergrid.ui.view.dintDialog.DialogUtils3;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog;
import com.telrovex.powergrid.utils.BlueToothUtils;
import com.telrovex.powergrid.utils.ClickFilter;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.LogUtils;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.callback.DeviceFoundImp;

/**********************************************************************
 * 确定要动态申请定位使用蓝牙权限
 **********************************************************************/
public class ConnectionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ConnectionActivity";
    /**
     * Assigned in initData; it stays null on a device without Bluetooth, which openBluetooth
     * reports with a toast.
     */
    public static BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice device;
    private ListView mLvblue;
    /**
     * The handler uses this "what" value for the scan timeout; removing it by the same value
     * cancels a pending timeout.
     */
    private static final int MSG_DISMISS_SCAN = 1;

    /**
     * Request code for the enable-Bluetooth screen, checked in onActivityResult.
     */
    private static final int REQUEST_BLUETOOTH_CODE = 1;


    private LinearLayout iv_back;

    private TextView re_search;

    private LoBaseAdapter<BlueToochBean> mBlueAdapter;

    private ImageView fanhui;

    /**
     * Read from the "lable_type_id" extra and set to 0 when the extra is absent.
     */
    private int lableTypeId;

    /**
     * When the timeout message arrives it dismisses the scan dialog, and the dialog's dismiss
     * listener then stops the scan.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DISMISS_SCAN:
                    dialog.dismiss();
                    break;

            }
        }
    };
    /**
     * Created lazily by initSearch and reused for each rescan, so its dismiss listener is attached
     * only once.
     */
    NewProgressDialog dialog;
    /**
     * Registered in initViews and cleared in finish. It filters scan results by name prefix and
     * removes duplicates by address.
     */
    private DeviceFoundImp deviceFoundImp=new DeviceFoundImp() {
        @Override
        public void sppDeviceFound(BluetoothDevice device, int rssi) {
            if (device != null) {
                String deviceName = device.getName();
                // Unnamed devices are skipped because every filter below works on the name.
                if (deviceName == null) {
                    return;
                }
                LogUtils.i(TAG, "deviceName:" + deviceName + "," + deviceName.toLowerCase().startsWith("pt"));
                // The match ignores case: a name such as "PT-210" lowercases to "pt-210" and
                // passes.
                if (device.getName().toLowerCase().startsWith("pt") || device.getName().toLowerCase().startsWith("fjdl")) {
                    BlueToochBean bean = new BlueToochBean();
                    bean.setmAdress(device.getAddress());
                    bean.setmName(device.getName());
                    boolean hasSamedevice = false;
                    // A known address is not added again; only its selected flag is refreshed. The
                    // flag is true when the printer is connected and the entry's name equals the
                    // saved Bluetooth name, ignoring case.
                    for (BlueToochBean blueToochBean : AppConst.mBlueList) {
                        if (bean.getmAdress().equals(blueToochBean.getmAdress())) {
                            hasSamedevice = true;
                            blueToochBean.setSelect(PrinterInstance.getInstance().isConnected() && blueToochBean.getmName().equalsIgnoreCase(SharePreUtil.getBluetoothName()));
                            break;
                        }
                    }
                    if (!hasSamedevice) {
                        // Second filter: the lowercased name must start with an entry of
                        // Const.deviceList, so an entry containing uppercase letters never
                        // matches.
                        for (String deviceString : Const.deviceList) {
                            if (bean.getmName().toLowerCase().startsWith(deviceString)) {
                                LogUtils.i("add device:" + bean.getmName());
                                AppConst.mBlueList.add(bean);
                                break;
                            }
                        }
                        // The flag is set after the add, but the list holds this same bean object,
                        // so the adapter still shows it as selected.
                        if (PrinterInstance.getInstance().isConnected() && bean.getmName().equalsIgnoreCase(SharePreUtil.getBluetoothName())) {
                            bean.setSelect(true);
                        }
                        // Runs for each new address that passed the name filter, even if
                        // Const.deviceList rejected it.
                        mBlueAdapter.notifyDataSetChanged();
                    }
                }
            }
        }


    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_connection;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initViews() {
        super.setTranslucent(R.id.home_connection);
        lableTypeId = getIntent().getIntExtra("lable_type_id", 0);
        // Registered before initSearch at the end of this method starts the scan, so no early
        // results are lost.
        BluetoothUtil.getInstance().setDeviceFoundImp(deviceFoundImp);

       LinearLayout backLayout= findViewById(R.id.iv_back);
        backLayout.setOnClickListener(this);

        fanhui = findViewById(R.id.fanhui);
        fanhui.setVisibility(View.VISIBLE);
        iv_back = findViewById(R.id.iv_back);
        re_search = findViewById(R.id.re_search);
        iv_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        re_search.setOnClickListener(this);
          TextView tv_title =  findViewById(R.id.tv_title);
          tv_title.setText(getString(R.string.Bottom5));
        mLvblue = findViewById(R.id.lv_blueTooch);
        // Bound directly to the shared static list, so entries found earlier stay visible and the
        // found-device callback's changes appear after a notify. bindData clears the selection
        // text on each bind.
        mBlueAdapter =new LoBaseAdapter<BlueToochBean>(this, AppConst.mBlueList, R.layout.item_bluetooch) {
            @Override
            public void bindData(int position, ViewHolder viewHolder, int type) {
                TextView tv_print_address = (TextView) viewHolder.findViewById(R.id.blueName);
                TextView tv_print_select = (TextView) viewHolder.findViewById(R.id.sel_blue);
                    tv_print_select.setText("");
                tv_print_address.setText(String.format("%s\n%s", AppConst.mBlueList.get(position).getmName(), AppConst.mBlueList.get(position).getmAdress()));
            }
        };

        mLvblue.setAdapter(mBlueAdapter);
        mLvblue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BlueToochBean bean = AppConst.mBlueList.get(position);//地址名字
                // Tapping a selected entry disconnects it and clears its flag; the page stays
                // open.
                if (bean.getSelect()) { //close
                    BlueToothUtils.closeBluetooth();//断开连接
                    bean.setSelect(false);
                } else {//open
                    // The saved name is what the found-device callback compares against when
                    // marking the connected entry.
                    SharePreUtil.setBluetoothAdress(bean.getmAdress());
                    SharePreUtil.setBluetoothName(bean.getmName());
                    //创建此蓝牙设备名称的蓝牙打印机实例
                    BlueToothUtils.connectBluetooth(bean.getmName(), bean.getmAdress(), null, true);
                    // The result carries bt_name, bt_address and flag=true. The finish override
                    // then stops the scan.
                    setResult(RESULT_OK, new Intent().putExtra("bt_name", bean.getmName()).putExtra("bt_address", bean.getmAdress()).putExtra("flag", true));
                   finish();
                }
            }
        });
        initSearch();
    }

    @Override
    public void sppConnected(BluetoothDevice device) {
        super.sppConnected(device);
        // Redraws the list when the connection state changes, so selected flags set elsewhere are
        // shown.
        mBlueAdapter.notifyDataSetChanged();
    }

    @Override
    public void sppDisconnected(String errorinfo) {
        super.sppDisconnected(errorinfo);
        mBlueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        openBluetooth();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fanhui:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.re_search:
                // When ClickFilter(1000) returns true the tap is dropped; otherwise the scan
                // restarts with a fresh timeout.
                if (ClickFilter.ClickFilter(1000)) {
                    return;
                } else {
                    initSearch();
                }
                break;
        }
    }

    private void initSearch() {

        if (dialog==null){
            dialog = new NewProgressDialog(this, getString(R.string.Scanning));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BluetoothUtil.getInstance().stopScan();
                }
            });
        }
        dialog.show();
        // A pending timeout is removed first, so each rescan gets the full 6 * 1000 = 6000 ms
        // instead of closing early on an older message.
        handler.removeMessages(MSG_DISMISS_SCAN);
        handler.sendEmptyMessageDelayed(MSG_DISMISS_SCAN, 6 * 1000);
        searchBluetooth();
    }

    @Override
    public void finish() {
        super.finish();
        // The scan is stopped, the callback removed and the scan dialog closed so that later
        // results and the pending timeout do not touch this finished page.
        BluetoothUtil.getInstance().stopScan();
        BluetoothUtil.getInstance().setDeviceFoundImp(null);
        handler.removeMessages(MSG_DISMISS_SCAN);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 启动蓝牙扫描
     */
    void searchBluetooth() {
        // From Android 9 (API 28) up, a disabled GPS provider brings up a DialogUtils3 prompt that
        // leads to location settings. The scan below starts either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //location
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                DialogUtils3 dialogUtils = new DialogUtils3(ConnectionActivity.this,
                        getString(R.string.go_set), getString(R.string.registered_cancel), "", getString(R.string.blue_gps_permissions),
                        new DialogUtils3.OnClickListener() {
                            @Override
                            public void onClickListener() {
                                // If the location settings screen cannot be started, the general
                                // settings screen is opened instead, with the same request code
                                // 101.
                                try {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 101);
                                } catch (Exception ex) {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent, 101);
                                }
                            }
                        });
            }
        }
        BluetoothUtil.getInstance().startScan();
    }

    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;




    /**
     * 打开蓝牙
     */
    public void openBluetooth() {
        // On Android 6 and later, missing coarse location permission is requested. The code does
        // not wait for the answer, so the Bluetooth check runs straight after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
        if (bluetoothAdapter != null) {
            // A disabled adapter opens the system enable prompt, and the user's answer comes back
            // in onActivityResult.
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBlueTooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBlueTooth, REQUEST_BLUETOOTH_CODE);
            }
        } else {
            Toast.makeText(this, "没有蓝牙设备", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BLUETOOTH_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    break;
                // If the user refuses to enable Bluetooth, a toast is shown, the scan dialog is
                // closed and the page finishes.
                case RESULT_CANCELED:
                    Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    finish();
                    break;
            }
        }
    }

}
