/*
 * This is the home screen. On setup it asks for storage and location permissions, prompts to turn
 * Bluetooth on, and reconnects to the printer saved in preferences. It then reads the token and
 * account from the "tokenDe" preferences and loads the server's spreadsheet list page by page into
 * a RecyclerView. After each list response it asks the server for the currently locked template
 * and stores it in AppConst. Tapping a row checks it, opens ExcelDetailsActivity and sends a lock
 * request for that sheet. The bottom menu starts other screens; their results update the printer
 * fields, reload the list, or switch to login, and an EventBus message with what 25 also reloads
 * the list.
 */
package com.telrovex.powergrid.ui.home;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dothantech.lpapi.LPAPI;
import com.google.gson.Gson;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.adapter.NetExcelAdapter;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.bean.EventMessageWrap;
import com.telrovex.powergrid.bean.NetBean;
import com.telrovex.powergrid.bean.NetExcelBean;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.http.http.exception.ApiException;
import com.telrovex.powergrid.http.subscribers.CommonSubscriber;
import com.telrovex.powergrid.http.transformer.DefaultTransformer;
import com.telrovex.powergrid.print.ConnectionActivity;
import com.telrovex.powergrid.ui.excel.ExcelDetailsActivity;
import com.telrovex.powergrid.ui.inducts.LocalExcelFileActivity;
import com.telrovex.powergrid.ui.login.LoginActivity;
import com.telrovex.powergrid.utils.AppUtil;
import com.telrovex.powergrid.utils.BlueToothUtils;
import com.telrovex.powergrid.utils.BtReceiver;
import com.telrovex.powergrid.utils.ProgressDialogUtil;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.powergrid.utils.StatusBarHeightUtil;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;
import com.telrovex.sdk.PrinterInstance;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Shows the name of the current sheet; tapping it reopens ExcelDetailsActivity with the stored
     * excelId and excelSheet.
     */
    @BindView(R.id.bottom_tv)
    TextView bottom_tv;
    @BindView(R.id.exl_rv)
    RecyclerView rv;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.ll_print)
    LinearLayout llPrint;
    @BindView(R.id.ll_temp)
    LinearLayout llTemp;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;//个人信息

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Created by LPAPI.Factory in initPrint before any connection attempt.
     */
    public LPAPI instance;
    private static final String TAG = "main";

    private static final int REQUEST_BLUETOOTH_CODE = 1;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    public Intent intent;
    @BindView(R.id.iv_back)
    LinearLayout ivBack;
    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.loginOut)
    TextView loginOut;///退出账号
    /**
     * Set by a row click. A list load sets only excelId (from the locked entry), so excelSheet
     * keeps its previous value, which starts at 0 when no row has been clicked.
     */
    private int excelId, excelSheet;
    private BtReceiver btReceiver;
    /**
     * Static so other screens can read them. loadprint fills them from SharePreUtil, and the
     * printer-screen result (0x11) overwrites them.
     */
    public static String PrintMacAddress = "", PrintName = "";
    /**
     * Read from the "tokenDe" preferences in initViews; each is an empty string when the key is
     * absent.
     */
    public static String userAccount, token;
    /**
     * Passed to BlueToothUtils.connectBluetooth. It starts true and is replaced by the "flag"
     * extra when the printer screen returns OK.
     */
    private boolean connectFlag = true;
    public static BluetoothDevice bluetoothDevice;

    private NetExcelAdapter adapter;
    public static String deviceaddress = "";
    /**
     * Becomes true once the storage and location request reports granted; it is never set back to
     * false in this class.
     */
    private boolean permissionState = false;
    /**
     * currentPage is the 1-based page sent as pageNum, and count (6) is sent as pageSize.
     * Load-more increments the page; refresh, the 0x13 result and event 25 reset it to 1.
     */
    int currentPage = 1, count = 6;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        setTranslucent(R.id.activity_main);
        // Registration lets onGetMessage receive events; onDestroy unregisters, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
        GetPermission();
        initBlueTooth();
        initPrint();
        SharedPreferences sharedPreferences = getSharedPreferences("tokenDe", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        userAccount = sharedPreferences.getString("userAccount", "");
        Log.w("tag", "===========================>" + !TextUtils.isEmpty(token));
        initAdapter();
        // The first load passes page 1 with showDialog true, so a progress dialog covers it.
        GetData(currentPage, count, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("test", className);
    }

    private void initAdapter() {
        adapter = new NetExcelAdapter(this);
        adapter.openLoadAnimation(2);
        // With isFirstOnly(true) the load animation plays only the first time each row appears,
        // not again on scroll-back.
        adapter.isFirstOnly(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        swipeLayout.setColorSchemeColors(Color.rgb(0x2F, 0xDF, 0xBD));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request, so the request asks for the next
                // page, e.g. 1 -> 2 with pageSize 6.
                currentPage++;
                GetData(currentPage, count, false);
            }
        }, rv);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and re-enables load-more, which loadMoreEnd may
                // have stopped. No dialog is shown because the swipe spinner already shows
                // progress.
                currentPage = 1;
                adapter.setEnableLoadMore(true);
                GetData(currentPage, count, false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every row's check before setting the tapped one, so exactly one row is
                // checked after a click.
                for (int i = 0; i < MainActivity.this.adapter.getData().size(); i++) {
                    MainActivity.this.adapter.getData().get(i).setChecked(false);
                }
                MainActivity.this.adapter.getData().get(position).setChecked(true);
                MainActivity.this.adapter.notifyDataSetChanged();
                String str = "当前表格：" + MainActivity.this.adapter.getData().get(position).getExcelName();
                bottom_tv.setText(str);
                excelId = (int) MainActivity.this.adapter.getData().get(position).getExcelId();
                excelSheet = (int) MainActivity.this.adapter.getData().get(position).getExcelSheet();
                Intent intent = new Intent(MainActivity.this, ExcelDetailsActivity.class);
                intent.putExtra("excelId", excelId);
                intent.putExtra("excelSheet", excelSheet);
                startActivity(intent);
                // Runs after the details screen is launched. The server response is only logged,
                // but the next list load checks the row whose id equals its group's lockeExcelId.
                LockExcel((int) MainActivity.this.adapter.getData().get(position).getExcelId());
            }
        });
    }

    private void GetPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests exist only from API 23; on older versions
            // permissionState stays false.
            requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, new OnRequestPermissionListener() {
                @Override
                public void onCompleted(boolean granted) {
                    if (granted) {
                        permissionState = true;
                    }
                }
            });
        }
    }

    private boolean versionChecked;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus change starts the update check: the dialog it may show takes the
        // focus, and each change would start another check and another dialog.
        if (!versionChecked) {
            versionChecked = true;
            checkAppVersion();
        }
    }

    /****更新APP***/
    private void checkAppVersion() {
        // postDelayed with 0 queues the version check on this thread's looper, so it runs after
        // the current focus callback returns rather than inside it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //检测APP更新
                AppUtil.CheckVersion(MainActivity.this, false, null);
            }
        }, 0);
    }

    @Override
    protected void initData() {
        LogUtils.i("test", className);
    }

    @Override
    protected void setTranslucent(int id) {
        // From Lollipop the status bar is colored directly, and the light-status-bar flag asks for
        // dark icons on the light gray background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#fff0f0f0"));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            Window window = getWindow();
            // On KitKat the status bar is made translucent so content draws under it. A view of
            // the bar's height, in the same gray, is added at the top of the decor view, and the
            // root view is padded by that height so content starts below the bar.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
            /*******************************************状态栏着色******************************************/
            //获取状态栏高度
            View statusBarView = new View(window.getContext());
            int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            param.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(param);
            statusBarView.setBackgroundColor(Color.parseColor("#fff0f0f0"));
            decorViewGroup.addView(statusBarView);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(id).setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * A view whose id is listed here but not handled in the switch below falls through to default
     * and does nothing.
     */
    @OnClick({R.id.fanhui, R.id.iv_back, R.id.tv_title, R.id.loginOut, R.id.ll_account, R.id.ll_print, R.id.ll_label, R.id.ll_temp,
            R.id.exl_rv, R.id.swipeLayout, R.id.main_add_iv, R.id.bottom_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.bottom_tv:
                Intent intent = new Intent(this, ExcelDetailsActivity.class);
                intent.putExtra("excelId", excelId);
                intent.putExtra("excelSheet", excelSheet);
                startActivity(intent);
                break;
            case R.id.ll_label:
                intent = new Intent(this, TemplateActivity.class);
                intent.putExtra("action", 0);
                startActivity(intent);
                break;
            case R.id.ll_print:
                // Request codes 0x11 (printer), 0x1101 (account) and 0x13 (add local file) are the
                // ones matched in onActivityResult.
                startActivityForResult(new Intent(this, ConnectionActivity.class), 0x11);
                break;
            case R.id.ll_temp:
                intent = new Intent(this, TemplateActivity.class);
                intent.putExtra("action", 1);
                startActivity(intent);
                break;
            case R.id.ll_account:
                startActivityForResult(new Intent(this, AccountActivity.class), 0x1101);
                break;
            case R.id.main_add_iv:
                startActivityForResult(new Intent(this, LocalExcelFileActivity.class), 0x13);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on. Cancelled results, and codes such as
        // REQUEST_BLUETOOTH_CODE, change nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x11:/***打印机***/
                    // Takes the printer chosen on the connection screen. These values replace what
                    // loadprint read from preferences until loadprint runs again.
                    Bundle b = data.getExtras();
                    PrintName = b.getString("bt_name");
                    PrintMacAddress = b.getString("bt_address");
                    connectFlag = b.getBoolean("flag");
                    break;
                case 0x13:
                    currentPage = 1;
                    LogUtils.i("back", "add back ...");
                    GetData(currentPage, count, true);
                    break;
                case 0x1101:
                    // An OK result from the account screen opens login and finishes this screen,
                    // so back does not return to it.
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
        }
        // super is called for every request code and result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 读取表格列表数据
     ***/
    private void GetData(int page, int limit, boolean showDialog) {
        Map<String, Object> map = new HashMap<>();
        // The dialog appears only for a first page with showDialog set; refresh and load-more pass
        // false and rely on their own indicators.
        if (page == 1 && showDialog) {
            ProgressDialogUtil.show(this);
        }
        map.put("pageNum", page);
        map.put("pageSize", limit);
        ServiceFactory.pgApi().getExcelList(map)
                .compose(new DefaultTransformer<NetExcelBean>())
                .subscribe(new CommonSubscriber<NetExcelBean>(this) {
                    @Override
                    public void onNext(NetExcelBean bean) {
                        // Both callbacks dismiss the dialog and stop the swipe spinner, whichever
                        // of them started the request.
                        ProgressDialogUtil.dismiss();
                        swipeLayout.setRefreshing(false);
                        if (bean != null) {
                            // A page-1 response replaces the rows, while later pages append. Any
                            // exception while reading the response, such as a null list, is
                            // logged, and the finally block still runs.
                            try {
                                if (page == 1) {
                                    adapter.getData().clear();
                                }
                                // The response is a list of groups, each with a lockeExcelId and
                                // its own excelList, flattened into the adapter. Example: groups A
                                // (lock 7, sheets 5 and 7) and B (lock 0, sheet 9) give rows 5, 7
                                // (checked) and 9, with sheet 7's name at the bottom and excelId =
                                // 7. If several rows match, the last one wins.
                                for (int i = 0; i < bean.getList().size(); i++) {
                                    for (int j = 0; j < bean.getList().get(i).getExcelList().size(); j++) {
                                        if (bean.getList().get(i).getLockeExcelId() == bean.getList().get(i).getExcelList().get(j).getExcelId()) {
                                            bean.getList().get(i).getExcelList().get(j).setChecked(true);
                                            String str = "当前表格：" + bean.getList().get(i).getExcelList().get(j).getExcelName();
                                            bottom_tv.setText(str);
                                            excelId = (int) bean.getList().get(i).getExcelList().get(j).getExcelId();
                                        }
                                    }
                                    adapter.addData(bean.getList().get(i).getExcelList());
                                }
                                adapter.notifyDataSetChanged();
                                // The test counts groups, not rows. Any group keeps load-more
                                // open; an empty group list ends it.
                                if (bean.getList().size() > 0) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } catch (Exception e) {
                                LogUtils.e(TAG, "e:" + e);
                            } finally {
                                // The locked template is fetched after every non-null list
                                // response, even when processing threw.
                                SelectLockTemplate();
                            }
                        } else {
                            // A null body is treated as the end of the data.
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        ProgressDialogUtil.dismiss();
                        swipeLayout.setRefreshing(false);
                        // An error marks load-more as ended; only a pull-to-refresh re-enables it.
                        adapter.loadMoreEnd();
                    }
                });
    }

    /**
     * 锁定表格 **/
    private void LockExcel(int id) {
        // Sends the sheet id to the lock endpoint; only the code and message are logged.
        ServiceFactory.pgApi().LockExcel(id)
                .compose(new DefaultTransformer<NetBean>())
                .subscribe(new CommonSubscriber<NetBean>(this) {
                    @Override
                    public void onNext(NetBean bean) {
                        if (bean != null) {
                            try {
                                LogUtils.i(TAG, "lock code:" + bean.getCode());
                                LogUtils.i(TAG, "lock code:" + bean.getMsg());
                                bean.getCode();
                            } catch (Exception e) {
                                LogUtils.e(TAG, "e:" + e);
                            }
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        LogUtils.i(TAG, "login error:" + e);
                        super.onError(e);
                    }
                });
    }

    /**
     * 读取当前锁定模板 **/
    private void SelectLockTemplate() {
        ServiceFactory.pgApi().SelectLockTemplate()
                .compose(new DefaultTransformer<Object>())
                .subscribe(new CommonSubscriber<Object>(this) {
                    @Override
                    public void onNext(Object bean) {
                        if (bean != null) {
                            try {
                                // Gson turns the untyped response back into JSON. The whole string
                                // is kept in AppConst.templateData, and templateInfoName is read
                                // from it; optString gives an empty string when the key is
                                // missing.
                                String str = new Gson().toJson(bean);
                                LogUtils.i(TAG, "str:" + str);
                                JSONObject json = new JSONObject(str);
                                AppConst.templateData = str;
                                AppConst.templateName = json.optString("templateInfoName");
                            } catch (Exception e) {
                                LogUtils.e(TAG, "e:" + e);
                            }
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        LogUtils.i(TAG, "login error:" + e);
                        super.onError(e);
                    }
                });
    }

    @Override
    public void sppConnected(BluetoothDevice device) {
        super.sppConnected(device);
        ToastUtils.show(MainActivity.this, getString(R.string.bluetooth_connected));
    }

    @Override
    public void sppDisconnected(String address) {
        super.sppDisconnected(address);
        // The disconnect toast appears only when the disconnected address matches the saved
        // printer address.
        if (TextUtils.equals(SharePreUtil.getBluetoothAdress(), address)) {
            ToastUtils.show(MainActivity.this, getString(R.string.bluetooth_disconnect));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessageWrap wrap) {
        switch (wrap.getWhat()) {
            // Event 25 reloads from page 1 with the dialog, just like the 0x13 result.
            // ThreadMode.MAIN delivers it on the UI thread, so touching views here is allowed.
            case 25:
                currentPage = 1;
                LogUtils.i("back", "add back ...");
                GetData(currentPage, count, true);
                break;
            default:
                break;
        }
    }

    /**
     * 蓝牙
     **/
    private void initBlueTooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23+ coarse location is requested separately if missing, using request code 1.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
        // 打开蓝牙设备
        if (!PrinterInstance.getInstance().isBtEnabled()) {
            // 蓝牙未开启，启动该Intent，会提示开启蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // When Bluetooth is off, the system dialog asks the user to enable it. If it is
            // enabled, the BtReceiver listener set up in btOperation retries the printer
            // connection.
            startActivityForResult(enableBtIntent, REQUEST_BLUETOOTH_CODE);
        }
    }

    private void initPrint() {
        instance = LPAPI.Factory.createInstance();
        // The receiver is created before the first connection attempt, so turning Bluetooth on
        // later can still trigger a reconnect.
        btOperation();
        loadprint();
        LogUtils.i("print name:" + PrintName + ",PrintMacAddress:" + PrintMacAddress);
        // A connection is tried only when a printer name is saved; progress is reported through
        // handler with what 19 or 20.
        if (!TextUtils.isEmpty(PrintName))
            BlueToothUtils.connectBluetooth(PrintName, PrintMacAddress, handler, connectFlag);
    }

    private void btOperation() {
        // The callback reloads the saved printer and reconnects whatever value flag has, as long
        // as a printer name is present.
        btReceiver = new BtReceiver(this, new BtReceiver.Listener() {
            @Override
            public void isMyEnabled(boolean flag) {
                super.isMyEnabled(flag);
                // The saved printer (name and address) is reloaded, as it may have been chosen
                // after home opened.
                loadprint();
                if (!TextUtils.isEmpty(PrintName))
                    BlueToothUtils.connectBluetooth(PrintName, PrintMacAddress, handler, connectFlag);
            }
        });
    }


    private void loadprint() {
        PrintName = SharePreUtil.getBluetoothName();
        PrintMacAddress = SharePreUtil.getBluetoothAdress();
    }

    /**
     * Created during field initialization on the activity's thread, so its messages run there.
     * Only 19 (connected) and 20 (disconnected) show toasts; other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 19:/**打印机连接成功监听 **/
                    ToastUtils.show(MainActivity.this, getString(R.string.bluetooth_connected));
                    break;
                case 20:/**打印机断开连接监听 **/
                    ToastUtils.show(MainActivity.this, getString(R.string.bluetooth_disconnect));
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus registration is removed so no events reach a destroyed activity, and the
        // receiver is unregistered.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(btReceiver);
        // The printer connection is closed and AppConst.connect cleared, so other screens no
        // longer treat the printer as connected.
        if (PrinterInstance.getInstance() != null) {
            PrinterInstance.getInstance().closeConnection();
            AppConst.connect = false;
        }
    }
}
