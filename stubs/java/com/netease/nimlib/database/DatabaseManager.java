// Stand-in for the IM SDK's database: one in-memory SQLite database with the call record table
// (avchat) and the message table (msghistory).
package com.netease.nimlib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
    private static DatabaseManager instance;
    private final Database database = new Database();

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) instance = new DatabaseManager();
        return instance;
    }

    public Database getDatabase() {
        return database;
    }

    public static final class Database {
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        Database() {
            db.execSQL("CREATE TABLE avchat (record_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, status INTEGER, direction INTEGER, record TEXT)");
            db.execSQL("CREATE TABLE msghistory (messageid INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, serverid INTEGER, time INTEGER, content TEXT, msgtype INTEGER, sessiontype INTEGER, fromid TEXT, id TEXT, direct INTEGER, status INTEGER, status2 INTEGER, attach TEXT, remoteext TEXT, localext TEXT, push TEXT, payload TEXT, config TEXT)");
        }

        public void execSQL(String sql) {
            db.execSQL(sql);
        }

        public Cursor rawQuery(String sql) {
            return db.rawQuery(sql, null);
        }

        public long insert(String table, ContentValues values) {
            return db.insert(table, null, values);
        }

        public void replace(String table, ContentValues values) {
            db.replace(table, null, values);
        }

        public int update(String table, ContentValues values, String where, String[] args) {
            return db.update(table, values, where, args);
        }
    }
}
