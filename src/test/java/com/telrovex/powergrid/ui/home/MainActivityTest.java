/*
 * Exercises the home screen against the test server: the paged workbook list, pull-to-refresh,
 * adding a local workbook, opening one, connecting a stored printer when Bluetooth turns on,
 * logging out, and the update check. setUp grants storage permissions, logs in and uploads five
 * one-column workbooks on top of the two in the server data. It also locks workbook 2 and template
 * 1 and clears the template name, so the test can see home load it. all scrolls the list until
 * load-more reaches an expected count. tearDown stops the server and unlinks and uninstalls the
 * printer.
 */
package com.telrovex.powergrid.ui.home;

import static com.telrovex.powergrid.ui.excel.Sheets.clickRow;
import static com.telrovex.powergrid.ui.excel.Sheets.row;
import static com.telrovex.powergrid.ui.login.Screens.click;
import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static com.telrovex.powergrid.ui.login.Screens.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrovex.mediastore.MediaStoreProvider;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.adapter.NetExcelAdapter;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.bean.NetExcelBean;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.ui.excel.ExcelDetailsActivity;
import com.telrovex.powergrid.ui.excel.Sheets;
import com.telrovex.powergrid.ui.inducts.LocalExcelFileActivity;
import com.telrovex.powergrid.ui.login.LoginActivity;
import com.telrovex.powergrid.utils.AppUtil;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.testprinter.TestPrinter;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Installed so the Bluetooth step has a printer to link; tearDown uninstalls it.
     */
    private TestPrinter printer;

    @Before
    public void setUp() throws Exception {
        printer = TestPrinter.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Sheets.login();
        // two workbooks come with the server data; five more make a second page of six
        for (int i = 1; i <= 5; i++) {
            // Each upload has a header row and one data row.
            Sheets.upload("表" + i + ".xlsx", "编号", "T-" + i);
        }
        // Workbook 2 becomes the locked one, which home shows as current and checked in the list.
        ServiceFactory.pgApi().LockExcel(2).toBlocking().first();
        ServiceFactory.pgApi().LockTemplate(1).toBlocking().first();
        // Cleared so the later wait for the name proves that home loaded the locked template
        // itself.
        AppConst.templateName = null;
    }

    @After
    public void tearDown() {
        TestServer.stop();
        Sheets.disconnect(printer);
    }

    /** Shows every page: scrolls to the last row until the load-more answers add nothing. */
    private static List<NetExcelBean.ListBean.ExcelListBean> all(RecyclerView rv, int expected) {
        NetExcelAdapter adapter = (NetExcelAdapter) rv.getAdapter();
        // Scrolling to the last row on each poll asks for the next page; the wait ends only on the
        // exact expected count.
        waitFor(() -> {
            if (adapter.getItemCount() > 0) {
                rv.scrollToPosition(adapter.getItemCount() - 1);
            }
            return adapter.getItemCount() == expected;
        });
        return adapter.getData();
    }

    @Test
    public void listsPagesOpensAddsAndLogsOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.exl_rv);

        // Seven workbooks, two from the server data and five uploaded, spread over two pages of
        // six.
        List<NetExcelBean.ListBean.ExcelListBean> list = all(rv, 7);
        assertEquals("线路台账.xlsx", list.get(0).getExcelName());
        assertEquals("表5.xlsx", list.get(6).getExcelName());
        // The row at index 1 is the locked workbook, so it is checked both in the data and in the
        // bound view.
        assertTrue(list.get(1).getChecked());
        assertTrue(((android.widget.CheckBox) row(rv, 1).findViewById(R.id.net_excel_check)).isChecked());
        assertEquals("当前表格：电缆清单.xlsx", ((TextView) main.findViewById(R.id.bottom_tv)).getText().toString());
        waitFor(() -> "设备标签 50x30".equals(AppConst.templateName));
        // The stored template data, not only its name, must belong to the locked template.
        assertTrue(AppConst.templateData.contains("\"templateInfoId\":\"1001\""));

        // pull to refresh: page 1 replaces the list, so nothing is doubled and a new file shows
        Sheets.upload("表6.xlsx", "编号", "T-6");
        // Runs the refresh listener directly; the list is polled once the spinner stops.
        Sheets.refresh(main.findViewById(R.id.swipeLayout));
        waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipeLayout)).isRefreshing());
        list = all(rv, 8);
        // The count of distinct ids must equal the row count; a refresh that appended page 1 to
        // the old list would repeat ids.
        Set<Double> ids = new HashSet<>();
        for (NetExcelBean.ListBean.ExcelListBean e : list) {
            ids.add(e.getExcelId());
        }
        assertEquals(8, ids.size());

        // add a workbook from local storage
        Sheets.writeWorkbook(new File(storage.newFolder("Download"), "新增设备.xlsx"), "编号,名称", "N-1,电表");
        // Points the media store at the temporary folder so the local-file screen finds the new
        // workbook.
        MediaStoreProvider.install(storage.getRoot());
        // Empties the queue of started intents, so the intent taken after the click is the one the
        // click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop screens started while home opened
        }
        click(main, R.id.main_add_iv);
        Intent add = waitForStarted(main);
        assertEquals(LocalExcelFileActivity.class.getName(), add.getComponent().getClassName());
        LocalExcelFileActivity files = Robolectric.buildActivity(LocalExcelFileActivity.class, add).setup().get();
        RecyclerView fileRv = files.findViewById(R.id.rv_recycler_view);
        // Only the one workbook written to Download is listed.
        waitFor(() -> fileRv.getAdapter().getItemCount() == 1);
        clickRow(fileRv, 0);
        waitFor(() -> shadowOf(files).getResultCode() == Activity.RESULT_OK);
        // The local-file screen was built on its own, so its result is handed to home by hand.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        // After the result, home reloads the list, which now holds nine workbooks.
        list = all(rv, 9);
        assertEquals("新增设备.xlsx", list.get(8).getExcelName());

        // open one: the details screen starts and the server locks it
        clickRow(rv, 0);
        Intent open = waitForStarted(main);
        assertEquals(ExcelDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Row 0 is workbook 1.
        assertEquals(1, open.getIntExtra("excelId", 0));
        assertEquals("当前表格：线路台账.xlsx", ((TextView) main.findViewById(R.id.bottom_tv)).getText().toString());
        Map<String, Object> page = new HashMap<>();
        page.put("pageNum", 1);
        page.put("pageSize", 6);
        // Polls the server's first page until workbook 1 shows as the locked one.
        waitFor(() -> ServiceFactory.pgApi().getExcelList(page).toBlocking().first().getData()
                .getList().get(0).getLockeExcelId() == 1);

        // a printer chosen after home opened is connected when Bluetooth is switched on again
        SharePreUtil.setBluetoothName(printer.name());
        SharePreUtil.setBluetoothAdress(printer.address());
        // Home uses the stored name and address when this state broadcast arrives, so both are set
        // before it is sent.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        waitFor(() -> PrinterInstance.getInstance().isConnected());

        // account, log out, login screen
        click(main, R.id.ll_account);
        Intent account = waitForStarted(main);
        AccountActivity accountActivity = Robolectric.buildActivity(AccountActivity.class, account).setup().get();
        click(accountActivity, R.id.tv_logout);
        // Logout returns RESULT_OK, and home answers by starting login and finishing itself.
        assertEquals(Activity.RESULT_OK, shadowOf(accountActivity).getResultCode());
        shadowOf(main).receiveResult(account, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // installed as the server's latest (1.0.0): no dialog, onLatest runs
        boolean[] latest = new boolean[1];
        // The callback sets the flag the wait polls; in this case no dialog may appear.
        AppUtil.CheckVersion(home.get(), false, () -> latest[0] = true);
        waitFor(() -> latest[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // an older install: home, once in focus, offers 1.0.0 and confirm opens its download address
        shadowOf(home.get().getPackageManager()).getInternalMutablePackageInfo(home.get().getPackageName()).versionName = "0.9.0";
        // Gaining window focus makes home run the update check.
        home.windowFocusChanged(true);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 1.0.0 is out: download it?", shadowOf(offer).getMessage().toString());
        // Empties the queue so waitForStarted returns the intent that the confirm button starts.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // drop screens started while home opened
        }
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = waitForStarted(home.get());
        // Confirm opens the offered file's address with a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://example.com/downloads/labels-1.0.0.apk", download.getDataString());
    }
}
