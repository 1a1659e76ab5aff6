/*
 * Drives the local Excel picker from listing to upload under Robolectric. setUp starts the test
 * server and stores a login token fetched from it, which is why the server must start first. It
 * grants storage read permission and fills a temporary storage root with one .xlsx, one .xls and
 * one plain text file, which MediaStoreProvider then serves. The test expects only the two
 * workbooks to be listed and the tapped one to be imported. It then checks that confirming with
 * nothing selected is refused.
 */
package com.telrovex.powergrid.ui.inducts;

import static com.telrovex.powergrid.ui.login.Screens.click;
import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static com.telrovex.powergrid.ui.login.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrovex.mediastore.MediaStoreProvider;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.testserver.TestServer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LocalExcelFileActivityTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        SharePreUtil.setToken(TestServer.loginToken("13800000000", "abc123"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The two workbook formats sit in separate subfolders, so the list must find files below
        // the root and not only in it.
        write(new XSSFWorkbook(), storage.newFolder("Download"), "assets.xlsx");
        write(new HSSFWorkbook(), storage.newFolder("Documents"), "old.xls");
        // This is not a spreadsheet and must be left out, which is why the list below is expected
        // to hold 2 files, not 3.
        Files.write(new File(storage.getRoot(), "notes.txt").toPath(), "not a sheet".getBytes("UTF-8"));
        // MediaStoreProvider is installed last, over a root that already holds all three files.
        MediaStoreProvider.install(storage.getRoot());
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Writes a one-sheet workbook with a header row and one data row to folder/name, in either
     * format, through the common Workbook interface. The stream is closed by try-with-resources
     * before the workbook itself is closed.
     */
    private static void write(Workbook wb, File folder, String name) throws IOException {
        Sheet sheet = wb.createSheet("设备");
        Row title = sheet.createRow(0);
        title.createCell(0).setCellValue("名称");
        title.createCell(1).setCellValue("编号");
        Row row = sheet.createRow(1);
        row.createCell(0).setCellValue("变压器");
        row.createCell(1).setCellValue("T-001");
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            wb.write(out);
        }
        wb.close();
    }

    @Test
    public void listsTheExcelFilesAndUploadsTheTappedOne() {
        LocalExcelFileActivity activity = Robolectric.buildActivity(LocalExcelFileActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_recycler_view);
        // Items arrive asynchronously, so the wait needs both the adapter count and the bound
        // child views, since getChildAt reads those views.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        // Display order is not fixed, so row is the index of assets.xlsx: 0 if the first child
        // shows it, otherwise 1. The other child, 1 - row, must then show old.xls.
        int row = "assets.xlsx".equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_file_name)).getText().toString()) ? 0 : 1;
        assertEquals("old.xls", ((TextView) rv.getChildAt(1 - row).findViewById(R.id.tv_file_name)).getText().toString());

        rv.getChildAt(row).performClick();
        waitForToast(activity.getString(R.string.import_success));
        // After a successful import the file leaves the list, so 2 items become 1.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server's own log proves that the upload reached it and named the tapped file.
        assertTrue(TestServer.log().stream().anyMatch(line -> line.startsWith("imported assets.xlsx")));

        // confirm with no row selected: nothing to send
        click(activity, R.id.tv_break_settings);
        waitForToast(activity.getString(R.string.choose_file));
        // The refusal shows only as a toast, and no dialog is left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
