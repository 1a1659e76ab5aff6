/*
 * Picks a MIME type for a file from its extension, with the two spreadsheet types fixed in code
 * and the platform's table used for the rest.
 */
package com.telrovex.powergrid.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /** MIME type from the file extension; never null (unknown gives application/octet-stream). */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot gives an empty extension; lowercasing lets "Report.XLSX" match
        // "xlsx".
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if ("xls".equals(ext)) return "application/vnd.ms-excel";
        if ("xlsx".equals(ext)) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "application/octet-stream";
    }
}
