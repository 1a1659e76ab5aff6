/*
 * Finds files on shared storage by mime type through the MediaStore files table and hands back
 * their names and paths. readFile builds a SQL selection from the chosen type array and runs the
 * query on an RxJava io thread. It then delivers the list to the callback on the Android main
 * thread, or null if the cursor is null or the query throws. The static type arrays are the
 * expected mimeType arguments, and passing excelType (or an equal array) also turns on matching by
 * file extension.
 */
package com.telrovex.powergrid.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telrovex.powergrid.bean.FileBean;
import com.telrovex.sdk.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocalFileTool {
    private static final String TAG = "LocalFileTool";
    public static final String[] picType = new String[]{"image/bmp", "image/jpeg", "image/png"};
    public static final String[] aviType = new String[]{"video/3gpp", "video/x-ms-asf", "video/x-msvideo", "video/vnd.mpegurl", "video/x-m4v", "video/quicktime", "video/mp4", "video/mpeg"};
    public static final String[] volumType = new String[]{"audio/x-mpegurl", "audio/mp4a-latm", "audio/x-mpeg", "audio/mpeg", "audio/ogg", "audio/x-wav", "audio/x-ms-wma"};
    public static final String[] docType = new String[]{"application/msword", "application/pdf", "application/vnd.ms-powerpoint", "text/plain", "application/vnd.ms-works"};
    public static final String[] excelType = new String[]{"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
    public static final String[] zipType = new String[]{"application/x-gtar", "application/x-gzip", "application/x-compress", "application/zip"};

    /**
     * Called once per readFile call on the main thread, with the found files or with null on
     * failure.
     */
    public interface IReadCallBack {
        void callBack(List<FileBean> data);
    }

    public static void readFile(final String[] mimeType, Context context, final IReadCallBack callBack) {
        Observable.just(context).map(new Func1<Context, List<FileBean>>() {
            @Override
            public List<FileBean> call(Context context) {
                List<FileBean> result = new ArrayList<>();
                Uri[] contentUri = new Uri[]{MediaStore.Files.getContentUri("external")};
                String[] projection = new String[]{MediaStore.Files.FileColumns.DATA};
                String selection = "";
                // Each type becomes a suffix match joined by OR. For picType the selection reads
                // mime_type LIKE '%image/bmp' OR ... for each of the three types, so any stored
                // type ending with that text matches.
                for (int i = 0; i < mimeType.length; i++) {
                    if (i != 0) {
                        selection += " OR ";
                    }
                    selection += MediaStore.Files.FileColumns.MIME_TYPE + " LIKE '%" + mimeType[i] + "'";
                }

                // Excel files are also matched by extension
                List<String> mimeTypes = new ArrayList<>();
                // Arrays.equals compares element by element, so any array holding the same two
                // strings in the same order also enables extension matching.
                if (Arrays.equals(mimeType, excelType)) {
                    mimeTypes.add(".xls");
                    mimeTypes.add(".xlsx");
                }
                // For the Excel types, paths ending in .xls or .xlsx match regardless of their
                // stored mime type.
                for (int i = 0; i < mimeTypes.size(); i++) {
                    selection += " OR ";
                    selection += MediaStore.Files.FileColumns.DATA + " LIKE '%" + mimeTypes.get(i) + "'";
                }

                ContentResolver contentResolver = context.getContentResolver();
                for (int i = 0; i < contentUri.length; i++) {
                    Cursor cursor = contentResolver.query(contentUri[i], projection, selection, null, null);
                    if (cursor == null) {
                        // A null cursor ends the whole read with a null result, which reaches the
                        // callback as null rather than an empty list.
                        return null;
                    }
                    long startTime = System.currentTimeMillis();
                    // Rows are walked from last to first, so the list is in reverse of the order
                    // the provider returns; no sort order is requested.
                    if (cursor.moveToLast()) {
                        do {
                            String path = cursor.getString(0);
                            String name = "";
                            if (!TextUtils.isEmpty(path)) {
                                // The name is the last path segment, e.g. /storage/x/report.pdf
                                // gives report.pdf; an empty or null path keeps the name empty.
                                String[] split = path.split("/");
                                name = split[split.length - 1];
                            }
                            result.add(new FileBean(name, path));
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();
                    // Logs the milliseconds spent walking this cursor, not counting the query
                    // itself.
                    LogUtils.e(TAG, (System.currentTimeMillis() - startTime) + "");
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<FileBean>>() {
                    @Override
                    public void call(List<FileBean> data) {
                        callBack.callBack(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed query is reported like a null cursor.
                        callBack.callBack(null);
                    }
                });
    }

    /**
     * Returns the text after the last occurrence of character code 46. If that character is
     * missing (index -1) or is the first character (index 0), the fixed string "%20" is returned
     * instead.
     */
    public static String getExtensionByPath(@NonNull String path) {
        int i = path.lastIndexOf(46);
        return i > 0 ? path.substring(i + 1) : "%20";
    }
}
