package com.telrovex.powergrid.ui.excel;

import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.testprinter.TestPrinter;
import com.telrovex.testserver.TestServer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Server set-up and list steps shared by the home, Excel, template, printer and service tests. */
public final class Sheets {

    private Sheets() {
    }

    /** Starts a fresh replacement server and logs the first user of its data in. */
    public static void login() throws IOException {
        TestServer.start();
        SharePreUtil.setToken(TestServer.loginToken("13800000000", "abc123"));
    }

    /**
     * Builds one sheet named 设备 with one row per argument, split on commas into cells. There is no
     * quoting, so a cell cannot hold a comma.
     */
    public static byte[] workbook(String... rows) throws IOException {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet("设备");
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                String[] cells = rows[r].split(",");
                for (int c = 0; c < cells.length; c++) {
                    row.createCell(c).setCellValue(cells[c]);
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    public static void writeWorkbook(File file, String... rows) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(workbook(rows));
        }
    }

    /** Uploads a workbook with the app's own API (as the logged-in user). */
    public static void upload(String name, String... rows) throws IOException {
        // The upload sends the workbook as the multipart field "file" under the given name.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), workbook(rows));
        ServiceFactory.pgApi().UploadExcel(MultipartBody.Part.createFormData("file", name, body)).toBlocking().first();
    }

    /** Locks the template with this id and makes it current, as home does on its first page. */
    public static void currentTemplate(int id) throws Exception {
        ServiceFactory.pgApi().LockTemplate(id).toBlocking().first();
        // The data is turned back into JSON, the same form the app keeps.
        String json = new Gson().toJson(ServiceFactory.pgApi().SelectLockTemplate().toBlocking().first().getData());
        AppConst.templateData = json;
        // optString gives an empty name when the key is missing.
        AppConst.templateName = new JSONObject(json).optString("templateInfoName");
    }

    /** Links the stand-in printer the way the printer screen does and waits for the link. */
    public static void connect(TestPrinter printer) {
        SharePreUtil.setBluetoothName(printer.name());
        SharePreUtil.setBluetoothAdress(printer.address());
        PrinterInstance.getInstance().connect(printer.address());
        waitFor(() -> PrinterInstance.getInstance().isConnected());
    }

    /** Ends the test's link, so no reconnect of this app takes the next test's printer socket. */
    public static void disconnect(TestPrinter printer) {
        // The instance is checked for null before the link is closed.
        if (PrinterInstance.getInstance() != null) {
            PrinterInstance.getInstance().closeConnection();
        }
        // The printer must see the link end before it is uninstalled.
        waitFor(() -> !printer.isLinked());
        printer.uninstall();
    }

    /** Scrolls to the row, lets the list lay it out and returns its view. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitFor(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            // A holder exists only once the row is bound. No pending layout request means its size
            // and position are final.
            return h != null && !rv.isLayoutRequested();
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a row, then idles so the debounced clicks of the next step get through. */
    public static void clickRow(RecyclerView rv, int position) {
        row(rv, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls to refresh: runs the listener the layout calls when the user lets go. */
    public static void refresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the private listener by reflection, so a rename of the field in the library breaks
        // this. The spinner is never set, only the listener is run.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }
}
