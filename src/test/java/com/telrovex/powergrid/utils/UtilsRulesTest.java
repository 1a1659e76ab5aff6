/*
 * Pins down the input rules of the app's static utility classes under Robolectric, with one group
 * of behaviour per test: phone and password validation, font-size lookup, MIME types, template
 * number and image round trips, script checks, stored ids, URI-to-path conversion, locale, table
 * cell drawing and the asynchronous local file listing. The tests share no state except the
 * TemporaryFolder rule. That rule gives each run a fresh directory, which the file-listing test
 * hands to MediaStoreProvider.
 */
package com.telrovex.powergrid.utils;

import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.telrovex.mediastore.MediaStoreProvider;
import com.telrovex.powergrid.bean.FileBean;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.TableElement;
import com.telrovex.powergrid.ui.view.stv.tool.Global;
import com.telrovex.powergrid.utils.languagelib.MultiLanguageUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The utils rules the login, upload and label jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    /**
     * Holds a fresh directory for each test, deleted afterwards; only the file-listing test puts
     * files in it.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void phoneAndPasswordFormats() {
        // Eleven digits starting with "13" pass; a "12" prefix, ten or twelve digits, or a letter
        // each fail.
        assertTrue(StringUtils.telephoneValidate("13812345678"));
        assertFalse(StringUtils.telephoneValidate("12812345678"));
        assertFalse(StringUtils.telephoneValidate("1381234567"));
        assertFalse(StringUtils.telephoneValidate("138123456789"));
        assertFalse(StringUtils.telephoneValidate("1381234567a"));
        // The reset rule equals the register rule (6 to 20 characters, not only digits or letters).
        assertTrue(StringUtils.pwdValidate("abc123"));
        assertTrue(StringUtils.pwdValidate("1234567890123456789a"));
        // "abc12" has five characters, one under the minimum, and the next case has twenty-one,
        // one over the maximum.
        assertFalse(StringUtils.pwdValidate("abc12"));
        assertFalse(StringUtils.pwdValidate("1234567890123456789ab"));
    }

    @Test
    public void fontSizeLookupPicksLargestFittingIndex() {
        // Each entry is doubled, so the lookup runs on a scaled copy of the table rather than on
        // Global.fontSize itself.
        float[] sizes = new float[Global.fontSize.length];
        for (int i = 0; i < sizes.length; i++) sizes[i] = 2 * Global.fontSize[i];
        int last = sizes.length - 1;
        assertEquals(3, ArrayUtils.find(sizes, 0, last, sizes[3]));
        // A value halfway between entries 3 and 4 gives 3, so find takes the lower neighbour, the
        // largest entry that still fits.
        assertEquals(3, ArrayUtils.find(sizes, 0, last, (sizes[3] + sizes[4]) / 2));
        // Out of range on either side stays inside the table.
        assertEquals(0, ArrayUtils.find(sizes, 0, last, 0f));
        assertEquals(last, ArrayUtils.find(sizes, 0, last, sizes[last] * 10));
    }

    @Test
    public void uploadMimeTypes() {
        // The extension is matched without regard to case, so upper-case ".XLS" still maps to the
        // Excel type.
        assertEquals("application/vnd.ms-excel", FileUtils.getMimeType(new File("/sdcard/a.XLS")));
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                FileUtils.getMimeType(new File("/sdcard/Book.xlsx")));
        // A name with no extension falls back to the generic binary type.
        assertEquals("application/octet-stream", FileUtils.getMimeType(new File("/sdcard/noext")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templateNumbersAndImageText() throws Exception {
        // Print settings from the server: non-numbers and null fall back to the defaults.
        assertTrue(StringUtils.isInteger("3"));
        // A decimal is rejected, so only whole-number strings pass.
        assertFalse(StringUtils.isInteger("3.5"));
        assertFalse(StringUtils.isInteger(null));
        // An image saved into the template JSON reads back to the same pixels.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 1, Color.RED);
        // The base64 text goes through JsonFormat before it is placed between quotes. The
        // resulting string must parse with JSONObject and decode back to the same red pixel at
        // (1,1).
        String json = "{\"tempBitmap\":\"" + StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(bitmap)) + "\"}";
        Bitmap back = BitmapUtils.base64ToBitmap(new JSONObject(json).getString("tempBitmap"));
        assertEquals(Color.RED, back.getPixel(1, 1));
        // Excel cell breaks become the "\n" rows the text elements split on.
        assertEquals("a\nb\nc", StringUtils.unbreaks("a\r\nb\rc"));
    }

    @Test
    public void barcodeAndScriptChecks() {
        assertTrue(FormatUtil.isNumeric("0123"));
        assertFalse(FormatUtil.isNumeric("12a"));
        assertFalse(FormatUtil.isNumeric(""));
        assertTrue(FormatUtil.isRegular("AB-1", "^[\\x00-\\x7f]+$"));
        assertFalse(FormatUtil.isRegular("电", "^[\\x00-\\x7f]+$"));
        assertTrue(StringUtils.textContainsKhmer("ab\u1780"));
        assertFalse(StringUtils.textContainsKhmer("abc"));
    }

    @Test
    public void shortIdsOneWordPlacesAndPlainPaths() throws Exception {
        CommonUtils.setLableTypeId("68");
        // The preference is stored as an int, not as the string passed in: "68" is kept as 2 under
        // "lableTypeId" in "tokenDe".
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("tokenDe", 0).getInt("lableTypeId", 0));
        // The seventh argument ends up as the "province" field of the request body.
        JSONObject body = new JSONObject(JsonUtil.registerActivityJSONObject("13812345678", "张三", "abc123", "电力公司", "电力", "中国", "北京市"));
        assertEquals("北京市", body.getString("province"));
        // A Uri with no scheme comes back as its path, unchanged.
        assertEquals("/sdcard/Download/a.xlsx", FileUri2String.getFileFromUri(RuntimeEnvironment.getApplication(), Uri.parse("/sdcard/Download/a.xlsx")));
        // Another installed app has a provider; a plain path has no authority to match it with.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.files";
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.example.files";
        provider.name = "com.example.files.FilesProvider";
        provider.packageName = other.packageName;
        other.providers = new ProviderInfo[]{provider};
        // Registers the extra package with Robolectric's shadow package manager, so provider
        // lookups can see it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        // Even with a provider installed, the scheme-less path still comes back unchanged.
        assertEquals("/sdcard/Download/a.xlsx", FileUri2String.getFilePath(RuntimeEnvironment.getApplication(), Uri.parse("/sdcard/Download/a.xlsx")));
    }

    @Test
    public void taiwanLocaleAndTimeOfDay() {
        // The default pattern gives a four-digit year, then month, day, hours, minutes and
        // seconds, each with two digits.
        assertTrue(DateUtils.GetSimpleDateFormat(RuntimeEnvironment.getApplication())
                .matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Switching the resource qualifiers to Chinese for Taiwan is what isTaiwan then detects
        // from the context.
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertTrue(MultiLanguageUtils.isTaiwan(RuntimeEnvironment.getApplication()));
    }

    /**
     * Draws the table's content, text-mode, row-height and column-width maps onto a fresh 320 x
     * 240 bitmap, so that two calls can be compared pixel by pixel.
     */
    private static Bitmap drawCell(TableElement table) {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        DrawtableUtil.drawcontent(table, 1, 1, table.contentmap, table.textModemap, table.rowHeights,
                table.columWidths, new Canvas(bitmap), table.lb);
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tableTextTakesTheElementWideStyle() {
        Label label = new Label("t", 40, 30);
        TableElement table = new TableElement(RuntimeEnvironment.getApplication(), 320, 240, label, false);
        table.contentmap.put("1,1", "Label");
        // The style flags are set on the whole element first, and that rendering becomes the
        // reference.
        table.fontBlod = table.fontItalic = table.fontUnderline = table.fontDelete = 1;
        Bitmap elementWide = drawCell(table);
        // Turning on the same four styles per cell as well must leave the output pixel-identical.
        table.textBmap.put("1,1", "1");
        table.textImap.put("1,1", "1");
        table.textUmap.put("1,1", "1");
        table.textDmap.put("1,1", "1");
        assertTrue(drawCell(table).sameAs(elementWide));
    }

    @Test
    public void fileListsKeepToTheirTypesAndReportFailures() throws Exception {
        // Two files of different types; only the text file belongs in the document type list.
        Files.write(new File(storage.getRoot(), "notes.txt").toPath(), "text".getBytes("UTF-8"));
        Files.write(new File(storage.getRoot(), "book.xlsx").toPath(), "sheet".getBytes("UTF-8"));
        MediaStoreProvider.install(storage.getRoot());
        List<List<FileBean>> got = new ArrayList<>();
        // The callback may arrive later, so the test polls with waitFor instead of reading got
        // right away.
        LocalFileTool.readFile(LocalFileTool.docType, RuntimeEnvironment.getApplication(), got::add);
        waitFor(() -> got.size() == 1);
        // The spreadsheet is filtered out, which leaves one entry.
        assertEquals(1, got.get(0).size());
        assertEquals("notes.txt", got.get(0).get(0).getName());

        // Without storage permission the query throws; the screen still hears back.
        LocalFileTool.readFile(LocalFileTool.excelType, new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ContentResolver getContentResolver() {
                // Every content-resolver access fails in the way a missing storage permission
                // does.
                throw new SecurityException("no storage permission");
            }
        }, got::add);
        // The test only passes once the failing read has called back as well.
        waitFor(() -> got.size() == 2);
    }
}
