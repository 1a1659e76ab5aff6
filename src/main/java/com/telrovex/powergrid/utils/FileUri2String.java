/*
 * Resolves Uris to filesystem paths. getFilePath looks among installed packages for an androidx
 * FileProvider whose authority matches the Uri, then reflectively asks that provider's path
 * strategy for the backing File; if this fails it uses the decoded Uri path. getFileFromUri
 * handles content Uris through the MediaStore DATA column. When that column is absent, it copies
 * the stream into the external cache under the display name. Every other scheme maps to the Uri's
 * own path.
 */
package com.telrovex.powergrid.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FileUri2String {


    /**
     * For a null context or uri this returns "", whereas getFileFromUri returns null for a null
     * uri.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        String path = getFilePathByUri(context, uri);
        if (TextUtils.isEmpty(path)) {
            // The fallback decodes percent escapes, so "/my%20files/a.txt" becomes "/my
            // files/a.txt". For a content Uri this is only the Uri's path part and need not name a
            // real file.
            path = Uri.decode(uri.getEncodedPath());
        }
        return path;
    }

    /**
     * 根据Uri获取文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    private static String getFilePathByUri(Context context, Uri uri) {
        PackageManager pm = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packageInfos == null) {
            return null;
        }
        String tempPathStr = null;
        // Providers are matched by FileProvider's exact class name, so a subclass registered under
        // its own name is not resolved through this route.
        String className = androidx.core.content.FileProvider.class.getName();
        for (PackageInfo packageInfo : packageInfos) {
            ProviderInfo[] providers = packageInfo.providers;
            if (providers == null) {
                continue;
            }
            for (ProviderInfo provider : providers) {
                // 遍历包信息里面的内容提供者
                if (!TextUtils.equals(uri.getAuthority(), provider.authority)) {
                    continue;
                }
                // 找到有相匹配的
                if (provider.name.equalsIgnoreCase(className)) {
                    // 而且名字还要相同(因为FileProvider可能多个重写者)
                    try {
                        // The method is invoked with a null receiver, as for a static method. If
                        // the method or the nested PathStrategy class cannot be found, the catch
                        // blocks print the trace and tempPathStr stays null, which leads to the
                        // caller's fallback.
                        Method m = androidx.core.content.FileProvider.class.getDeclaredMethod(
                                "getPathStrategy", Context.class, String.class);
                        m.setAccessible(true);
                        Object strategy = m.invoke(null, context, uri.getAuthority());
                        if (strategy != null) {
                            // PathStrategy is a nested type, so it is looked up by its binary name
                            // with "$".
                            Class<?> pathStrategyClass = Class.forName(FileProvider.class.getName() + "$PathStrategy");
                            Method m2 = pathStrategyClass.getDeclaredMethod("getFileForUri", Uri.class);
                            m2.setAccessible(true);
                            Object fileObj = m2.invoke(strategy, uri);
                            if (fileObj instanceof File) {
                                tempPathStr = ((File) fileObj).getAbsolutePath();
                            }
                        }
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // The scan of a package's providers stops at the first authority match, whether or
                // not the class name matched. Later packages are still scanned, and a later
                // resolved match replaces tempPathStr.
                break;
            }
        }
        return tempPathStr;
    }

    public static String getFileFromUri(Context context, Uri uri) {

        if (uri == null) return null;

        // A missing scheme (a plain path) counts as file; any scheme other than content is treated
        // as a plain file path.
        switch (uri.getScheme() == null ? ContentResolver.SCHEME_FILE : uri.getScheme()) {
            case ContentResolver.SCHEME_CONTENT:
                return getFilePathFromContentUri(context, uri);
            case ContentResolver.SCHEME_FILE:
            default:
                // For file Uris, and Uris with other schemes, the Uri's path part is taken as the
                // file path.
                File file = new File(uri.getPath());
                return file.getAbsolutePath();
        }
    }

    private static String getFilePathFromContentUri(Context context, Uri contentUri) {
        String filePath = null;
        // DISPLAY_NAME is requested so that a name is available when the provider does not expose
        // the DATA column.
        String[] filePathColumn = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};

        if (contentUri == null)
            return null;
        Cursor cursor = context.getContentResolver().query(contentUri, filePathColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the cursor lacks DATA; in that case the content
                // is copied to a cache file and that file's path is returned.
                if (columnIndex > -1) {
                    filePath = cursor.getString(columnIndex);
                } else {
                    filePath = getPathFromInputStreamUri(context, contentUri, cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
                }
            }
            // Only the first row is read, and a query that returns a null cursor yields null.
            cursor.close();
        }
        return filePath;
    }

    private static String getPathFromInputStreamUri(Context context, Uri uri, String displayName) {
        InputStream inputStream = null;
        String filePath = null;
        // A Uri without an authority cannot be opened here, so null is returned.
        if (uri.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                File photoFile = createTemporalFileFrom(context, inputStream, displayName);
                filePath = photoFile.getPath();
            } catch (Exception e) {

            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception ignored) {

                }
            }
        }
        return filePath;
    }

    /**
     * Returns null when there is no input stream. Otherwise the file is written into the app's
     * external cache directory.
     */
    private static File createTemporalFileFrom(Context context, InputStream inputStream, String outputFilename) throws IOException {
        File targetFile = null;
        if (inputStream != null) {
            int read;
            byte[] buffer = new byte[8 * 1024];

            // 只取文件名，防止路径穿越
            targetFile = new File(context.getExternalCacheDir(), new File(outputFilename).getName());
            if (targetFile.exists()) {
                // Any earlier copy with the same name is removed first, so two sources with the
                // same display name share, and overwrite, one cache file.
                targetFile.delete();
            }

            OutputStream outputStream = new FileOutputStream(targetFile);
            // Copies in 8 KiB chunks until end of stream; the output stream is closed even if a
            // read or write throws.
            try {
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetFile;
    }
}
