/*
 * Runs SQL against the inventory database through a single DBHelper that every instance shares,
 * built with the context of the first constructor call. Each query method opens the writable
 * database, runs a SELECT filtered by a bound parameter, copies the matching rows into a new list,
 * and then closes the cursor and the database in finally. Nothing stays open between calls. Query
 * errors are logged or printed rather than thrown, so the caller gets an empty or partly filled
 * list. upgrade() empties the table and close() releases the helper.
 */
package com.telrovex.powergrid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrovex.sdk.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作方法类
 */
public class DBOperator {
    private static final String TAG = "db";
    Context context;
    /**
     * Static, so all instances share one helper; the context from any later constructor call is
     * not used to build it.
     */
    private static DBHelper helper = null;

    public DBOperator(Context context) {
        this.context = context;
        if (helper == null) {
            helper = new DBHelper(context);
        }
    }

    /**
     * 执行一条sql语句
     * @param sql sql语句
     */
    public void execute(String sql) {
        // Exceptions are logged and thrown on, so callers learn that the statement failed.
        LogUtils.i(TAG, "execute sql:" + sql);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtils.i(TAG, "execute e:" + e);
            throw e;
        } finally {
            if (db != null) {
                // This runs both on success and when the failure is rethrown, so the database is
                // not left open either way.
                db.close();
            }
        }
    }

    /**
     * 按tableNo查询表中每行的前10列
     * @param tableName 表名
     * @param tableNo tableNo的值
     * @return
     */
    public List<List> querySql(String tableName, String tableNo) {
        List<List> dataList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getWritableDatabase();
            // tableName is pasted into the SQL text as it stands; only the tableNo value is bound
            // through the placeholder.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " where tableNo = ?",
                    new String[]{tableNo});

            LogUtils.e(TAG, "数据库中资产的个数" + cursor.getCount());

            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    List row = new ArrayList();
                    // Each row becomes a list of its first ten columns read as strings, in column
                    // order.
                    for (int i = 0; i < 10; i++) {
                        row.add(cursor.getString(i));
                    }
                    dataList.add(row);
                }
            }
        } catch (Exception e) {
            // The error is printed and swallowed, so the caller gets the rows copied before the
            // failure, or an empty list.
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
            if (db != null) {
                db.close();
            }
        }
        return dataList;
    }

    /**
     * 查询数据库
     * @param tableName 表名
     * @param checkId 盘点点id
     * @return
     */
    public List<Integer> query(String tableName, int checkId) {
        List<Integer> dataList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getWritableDatabase();
            String sql = "SELECT * FROM " + tableName + " where check_id = ?";
            LogUtils.i(TAG, "query sql:" + sql);

            // checkId is bound as decimal text, e.g. 12 becomes "12"; SQLite compares it
            // numerically because check_id has integer affinity.
            cursor = db.rawQuery(sql,
                    new String[]{checkId + ""});

            LogUtils.e(TAG, "数据库中盘点资产的个数" + cursor.getCount());

            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    // Column 4 is asset_id in the order DBConst.CREATE_TABLE lists (id,
                    // asset_name, check_id, group_id, asset_id, asset_no), so the list holds one
                    // asset id per matching row.
                    dataList.add(cursor.getInt(4));
                }
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "query e:" + e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.i(TAG, "query e2:" + e);
            }
            if (db != null) {
                db.close();
            }
        }
        return dataList;
    }

    /**
     * 查询数据库中资产的编号
     * @param tableName
     * @param checkId
     * @return
     */
    public List<String> queryAssetNos(String tableName, int checkId) {
        List<String> dataList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getWritableDatabase();
            String sql = "SELECT * FROM " + tableName + " where check_id = ?";
            LogUtils.i(TAG, "query sql:" + sql);

            cursor = db.rawQuery(sql,
                    new String[]{checkId + ""});

            LogUtils.e(TAG, "数据库中盘点资产的个数" + cursor.getCount());

            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    // Column 5 is asset_no, so the result holds the asset numbers of the check
                    // point in row order.
                    dataList.add(cursor.getString(5));
                }
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "query e:" + e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.i(TAG, "query e2:" + e);
            }
            if (db != null) {
                db.close();
            }
        }
        return dataList;
    }

    /**
     * 数据库升级
     */
    public void upgrade() {
        if (helper != null) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Calling onUpgrade directly drops and recreates the table, emptying it. DBHelper
                // ignores the version numbers passed here, and the version stored in the database
                // file does not change.
                helper.onUpgrade(db, 1, 2);
            } catch (Exception e) {
                LogUtils.e(TAG, "e:" + e);
            }
        }
    }


    /**
     * 数据库释放
     */
    public void close() {
        if (helper != null) {
            // Releases whatever database the shared helper holds open; the static field stays set,
            // so later instances reuse the same helper.
            helper.close();
        }
    }
}
