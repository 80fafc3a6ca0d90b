// Stand-in for the NetEase IM SDK (nimlib): the SDK's own SQLite database (nim.db in the app's databases).
// Each SDK part that keeps rows adds its CREATE TABLE statements to SCHEMA.
package com.netease.nimlib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nimlib.NimCore;

public final class DatabaseManager {
    /** The tables of the SDK parts that keep rows. */
    private static final String[] SCHEMA = {
            // super teams (SuperTeamCache, SuperTeamSync)
            "CREATE TABLE IF NOT EXISTS super_team (id TEXT PRIMARY KEY, name TEXT, update_time INTEGER, introduce TEXT,"
                    + " announcement TEXT, verify_type INTEGER, extension TEXT, server_extension TEXT, icon TEXT,"
                    + " be_invite_mode INTEGER, invite_mode INTEGER, update_team_mode INTEGER, update_extension_mode INTEGER,"
                    + " mute_type INTEGER, bits INTEGER, valid_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS super_tuser (tid TEXT, account TEXT, team_nick TEXT, bits INTEGER, custom TEXT,"
                    + " mute INTEGER, valid INTEGER, PRIMARY KEY (tid, account))",
            // avchat: call records (nimlib.avchat.AVChatRecordDao)
            "CREATE TABLE avchat (record_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, status INTEGER,"
                    + " direction INTEGER, record TEXT)",
    };

    private static DatabaseManager instance;
    private final Database database = new Database();

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) instance = new DatabaseManager();
        return instance;
    }

    public Database getDatabase() {
        return database;
    }

    /** The SDK's database: the few calls the SDK parts make. */
    public static final class Database {
        private SQLiteDatabase db;

        private synchronized SQLiteDatabase db() {
            if (db == null) {
                db = new SQLiteOpenHelper(NimCore.getContext(), "nim.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase d) {
                        for (String sql : SCHEMA) d.execSQL(sql);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                    }
                }.getWritableDatabase();
            }
            return db;
        }

        public Cursor rawQuery(String sql, String... args) {
            return db().rawQuery(sql, args);
        }

        public long insert(String table, String nullColumnHack, ContentValues values) {
            return db().insert(table, nullColumnHack, values);
        }

        public long replace(String table, String nullColumnHack, ContentValues values) {
            return db().replace(table, nullColumnHack, values);
        }

        public void execSQL(String sql, Object... args) {
            db().execSQL(sql, args);
        }
    }
}
