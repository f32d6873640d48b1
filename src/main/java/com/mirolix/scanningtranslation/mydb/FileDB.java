/*
 * Stores each translated source text as one row of a single SQLite table, together with the
 * current epoch milliseconds. The private helper creates the table the first time the database is
 * opened, and each insertData call adds exactly one row.
 */
package com.mirolix.scanningtranslation.mydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Translation history: each source text with the time it was stored.
 */
public class FileDB {
    private static final String DB_NAME = "file.db";
    private static final String TABLE = "history";

    private DBHelper helper;

    public FileDB(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * Returns true when the row was stored.
     */
    public boolean insertData(String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("time", System.currentTimeMillis());
        SQLiteDatabase db = helper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the boolean comes
        // from comparing the new row id with -1.
        return db.insert(TABLE, null, values) != -1;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            // Schema version 1. Raising it would call onUpgrade, which leaves the table as it is.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
