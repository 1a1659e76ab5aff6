// Stand-in for the Android host's MediaStore provider (authority "media"), which Robolectric lacks:
// answers queries on MediaStore.Files from the real files of one folder.
package com.telrovex.mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * Each query lists the folder's files (recursively) into an in-memory files table with the
 * columns _data, _display_name, mime_type and _size, then runs the caller's projection, selection
 * and order on it, so the app's own SQL selection decides what it gets.
 */
public class MediaStoreProvider extends ContentProvider {

    /** Folder whose files the provider reports; set by install. */
    private static File root;

    /** Registers the provider for the "media" authority, answering from the files under folder. */
    public static MediaStoreProvider install(File folder) {
        root = folder;
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER)");
        // Rows mirror the folder as it is at query time, so files show up with no media scan,
        // unlike MediaStore.
        add(db, root);
        // The URI is ignored and the table has only these columns, so projecting or selecting any
        // other MediaStore column fails here.
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static void add(SQLiteDatabase db, File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                add(db, child);
            }
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType(file.getName()));
        values.put(MediaStore.Files.FileColumns.SIZE, file.length());
        db.insert("files", null, values);
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".xls")) {
            return "application/vnd.ms-excel";
        }
        if (lower.endsWith(".xlsx")) {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }
        if (lower.endsWith(".pdf")) {
            return "application/pdf";
        }
        return lower.endsWith(".txt") ? "text/plain" : null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
