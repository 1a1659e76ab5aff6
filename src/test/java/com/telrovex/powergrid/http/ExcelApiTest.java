/*
 * Drives the Excel endpoints of pgApi through Calls against the test server, with a login token
 * stored in setUp and the server stopped after each test. Helpers flatten the grouped Excel list
 * and pick one print-status group out of a rows page. The tests then check paging and locking,
 * rows with titles and search, print-status changes that move rows between groups, Java
 * serialization of a rows page, and uploads that add Excels to the list.
 */
package com.telrovex.powergrid.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.telrovex.powergrid.bean.ExcelDetailsBean;
import com.telrovex.powergrid.bean.NetExcelBean;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.utils.FileUtils;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.testserver.TestServer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Excel list, lock, rows, search, print status and upload, as the home and print screens call them. */
@RunWith(RobolectricTestRunner.class)
public class ExcelApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        SharePreUtil.setToken(TestServer.loginToken("13800000000", "abc123"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Requests list page `page` with pageSize 6 and flattens the Excels of every group, in group
     * order, into one list. A page past the end yields an empty list.
     */
    private List<NetExcelBean.ListBean.ExcelListBean> excels(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize", 6);
        List<NetExcelBean.ListBean.ExcelListBean> all = new ArrayList<>();
        for (NetExcelBean.ListBean group : Calls.ok(context, ServiceFactory.pgApi().getExcelList(map)).getList()) {
            all.addAll(group.getExcelList());
        }
        return all;
    }

    /**
     * One rows request for a sheet of an Excel: page 1 with up to 100 rows, so each fixture sheet
     * fits in one page. text is put only when it is not null, so null means no search, while an
     * empty string is still sent.
     */
    private ExcelDetailsBean page(int excelId, int sheet, int isPrint, String text) {
        Map<String, Object> param = new HashMap<>();
        param.put("excelId", excelId);
        param.put("excelSheet", sheet);
        param.put("isPrint", isPrint);
        param.put("pageNum", 1);
        param.put("pageSize", 100);
        if (text != null) {
            param.put("text", text);
        }
        return Calls.ok(context, ServiceFactory.pgApi().getExcelInfo(param));
    }

    /**
     * A rows page groups its rows by print status. This returns the group whose isPrint equals the
     * requested value, and throws an AssertionError when no group matches.
     */
    private ExcelDetailsBean.ListBean rows(int excelId, int sheet, int isPrint, String text) {
        for (ExcelDetailsBean.ListBean group : page(excelId, sheet, isPrint, text).getList()) {
            if (group.getIsPrint() == isPrint) {
                return group;
            }
        }
        throw new AssertionError("no group " + isPrint);
    }

    @Test
    public void listPagesAndLock() {
        List<NetExcelBean.ListBean.ExcelListBean> first = excels(1);
        assertEquals(2, first.size());
        assertEquals("线路台账.xlsx", first.get(0).getExcelName());
        assertTrue(excels(2).isEmpty());

        // After the second Excel is locked, the first list group must report that id as
        // lockeExcelId.
        int id = (int) first.get(1).getExcelId();
        assertEquals(0, Calls.ok(context, ServiceFactory.pgApi().LockExcel(id)).getCode());
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", 1);
        map.put("pageSize", 6);
        assertEquals(id, (int) Calls.ok(context, ServiceFactory.pgApi().getExcelList(map)).getList().get(0).getLockeExcelId());

        // An unknown id is refused. run, unlike ok, returns the error, so its message can be
        // compared.
        assertEquals("表格不存在", Calls.run(context, ServiceFactory.pgApi().LockExcel(999)).error.message);
    }

    @Test
    public void rowsSearchAndPrintStatus() {
        // Sheet 1 of the first Excel, unprinted group: three titles, two sheets listed for the
        // Excel and three rows.
        int excelId = (int) excels(1).get(0).getExcelId();
        ExcelDetailsBean.ListBean unprinted = rows(excelId, 1, 0, null);
        assertEquals(Arrays.asList("编号", "设备名称", "安装位置"), unprinted.getTitleList());
        assertEquals(2, unprinted.getExcelSheetList().size());
        assertEquals(3, unprinted.getExcelInfoList().size());
        assertEquals("1号变压器", unprinted.getExcelInfoList().get(0).getFieldText().get("设备名称").getAsString());
        // A row's field map must keep column order: its first key is the first title.
        assertEquals("编号", unprinted.getExcelInfoList().get(0).getFieldText().keySet().iterator().next());

        // The search text holds two comma-separated codes listed in reverse order, and both
        // matching rows are returned.
        ExcelDetailsBean.ListBean found = rows(excelId, 1, 0, "T-003,T-001");
        assertEquals(2, found.getExcelInfoList().size());

        // Marks both found rows as printed. Of the three rows in sheet 1, one stays in the
        // unprinted group and two move to the printed group, as the next two assertions check.
        Map<String, Object> status = new HashMap<>();
        status.put("id", Arrays.asList((int) found.getExcelInfoList().get(0).getId(), (int) found.getExcelInfoList().get(1).getId()));
        status.put("isPrint", 1);
        status.put("templateId", excelId);
        assertEquals(0, Calls.ok(context, ServiceFactory.pgApi().SetPrintStatus(status)).getCode());
        // An empty search string is sent and matches every row of the group.
        assertEquals(1, rows(excelId, 1, 0, "").getExcelInfoList().size());
        assertEquals(2, rows(excelId, 1, 1, "").getExcelInfoList().size());
        // Sheet 2 is requested by its own sheet number and is read independently of sheet 1.
        assertEquals("L-102", rows(excelId, 2, 0, null).getExcelInfoList().get(1).getFieldText().get("编号").getAsString());
    }

    @Test
    public void rowsPageSurvivesSerialization() throws Exception {
        ExcelDetailsBean page = page((int) excels(1).get(0).getExcelId(), 1, 0, null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(page);
        }
        ExcelDetailsBean copy = (ExcelDetailsBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        ExcelDetailsBean.ListBean rows = copy.getList().get(0);
        assertEquals(page.getList().get(0).getExcelInfoList().get(2).getFieldText(), rows.getExcelInfoList().get(2).getFieldText());
        assertEquals("1号变压器", rows.getExcelInfoList().get(0).getFieldText().get("设备名称").getAsString());
        assertEquals(page.getList().get(0).getExcelSheetList().get(1).getExcelSheetName(), rows.getExcelSheetList().get(1).getExcelSheetName());
    }

    @Test
    public void uploadedWorkbookBecomesAnExcel() throws Exception {
        // Builds a one-sheet workbook with POI: a header row with two titles and one data row
        // whose second cell holds the number 15.
        File file = tmp.newFile("杆塔.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = wb.createSheet("杆塔");
            Row head = sheet.createRow(0);
            head.createCell(0).setCellValue("杆号");
            head.createCell(1).setCellValue("高度");
            Row row = sheet.createRow(1);
            row.createCell(0).setCellValue("G-07");
            row.createCell(1).setCellValue(15);
            wb.write(out);
        }
        RequestBody body = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file)), file);
        // LocalExcelFileActivity.uploadFile2: one part named "file"
        Calls.ok(context, ServiceFactory.pgApi().UploadExcel(MultipartBody.Part.createFormData("file", file.getName(), body)));
        // LocalExcelFileActivity.uploadFiles: a whole multipart body, parts named by file
        MultipartBody many = new MultipartBody.Builder().addFormDataPart(file.getName(), file.getName(), body).build();
        // The same file goes up twice, once per upload method, so the list grows from two Excels
        // to four and the new workbook sits at index 2.
        Calls.ok(context, ServiceFactory.pgApi().UploadExcels(many));

        List<NetExcelBean.ListBean.ExcelListBean> list = excels(1);
        assertEquals(4, list.size());
        assertEquals("杆塔.xlsx", list.get(2).getExcelName());
        ExcelDetailsBean.ListBean rows = rows((int) list.get(2).getExcelId(), 1, 0, null);
        assertEquals(Arrays.asList("杆号", "高度"), rows.getTitleList());
        // The numeric cell 15 comes back as the string "15", with no decimal part.
        assertEquals("15", rows.getExcelInfoList().get(0).getFieldText().get("高度").getAsString());

        // An empty file named .xlsx, sent with a plain-text body, is refused, and the error
        // message names the file.
        File notExcel = tmp.newFile("notes.xlsx");
        RequestBody junk = RequestBody.create(MediaType.parse(FileUtils.getMimeType(notExcel)), "not a workbook");
        assertEquals("文件格式错误：notes.xlsx", Calls.run(context, ServiceFactory.pgApi()
                .UploadExcel(MultipartBody.Part.createFormData("file", "notes.xlsx", junk))).error.message);
    }
}
