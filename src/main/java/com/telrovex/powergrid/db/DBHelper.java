/*
 * Creates the inventory table from DBConst.CREATE_TABLE when the database file is first made. On
 * any version change, up or down, it drops that table and builds it again, so every stored
 * inventory row is lost.
 */
package com.telrovex.powergrid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrovex.sdk.LogUtils;

/**
 * 数据库管理类
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, DBConst.DATABASE_NAME, null, DBConst.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.i("db", "CREATE_TABLE sql:" + DBConst.CREATE_TABLE);
        db.execSQL(DBConst.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first lets onCreate rebuild the table from scratch; the version numbers are
        // never read.
        db.execSQL(DBConst.DELETE_TABLE);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
