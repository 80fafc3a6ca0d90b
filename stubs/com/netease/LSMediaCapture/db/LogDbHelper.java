// Stand-in for the streaming SDK's log database (com.netease.LSMediaCapture.db), written from lsLogUtil:
// the upload_log table (id, sdkInfo, sdkLog, status, createTime) the logger inserts into and deletes from.
package com.netease.LSMediaCapture.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogDbHelper {
    public SQLiteDatabase database;

    public void open(Context context) {
        try {
            File file = context.getDatabasePath("lsmedia_log.db");
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS upload_log(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " sdkInfo TEXT, sdkLog TEXT, status INTEGER, createTime TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
            database = null;
        }
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** 最新一行的 id；无行时为 -1 */
    public int lastId() {
        if (database == null) {
            return -1;
        }
        Cursor cursor = database.rawQuery("SELECT MAX(id) FROM upload_log", null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public List<SdkLogRecord> selectAll() {
        List<SdkLogRecord> records = new ArrayList<SdkLogRecord>();
        if (database == null) {
            return records;
        }
        Cursor cursor = database.rawQuery("SELECT id, sdkInfo, sdkLog, status, createTime FROM upload_log", null);
        try {
            while (cursor.moveToNext()) {
                SdkLogRecord record = new SdkLogRecord();
                record.id = cursor.getInt(0);
                record.info = cursor.getString(1);
                record.logPath = cursor.getString(2);
                record.status = cursor.getInt(3);
                record.createTime = cursor.getString(4);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
