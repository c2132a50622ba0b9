/*
 * Creates the three note tables and opens sessions over one database. DevOpenHelper builds the
 * tables on a new database. On any version change it drops all three tables and rebuilds them
 * empty, so every stored note, page and record is lost.
 */
package cn.renrador.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notes database: notes, their pages (blocks, kept in order by sort) and the records of each
 * page (trails).
 */
public class DaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes onUpgrade run, which wipes the data.
     */
    public static final int SCHEMA_VERSION = 1;
    private final SQLiteDatabase db;

    public DaoMaster(SQLiteDatabase db) {
        this.db = db;
    }

    public DaoSession newSession() {
        return new DaoSession(db);
    }

    public static void createAllTables(SQLiteDatabase db) {
        // IF NOT EXISTS makes a second call on an existing database do nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS NOTE (NOTE_KEY TEXT PRIMARY KEY, TITLE TEXT, DEVICE_TYPE INTEGER, IS_HORIZONTAL INTEGER, USER_ID INTEGER, BG_COLOR INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS BLOCK (BLOCK_KEY TEXT PRIMARY KEY, NOTE_KEY TEXT, SORT INTEGER, PAGE INTEGER, BG_PHOTO TEXT, CREATE_TIME INTEGER)");
        // Records point to their note and page only through the NOTE_KEY and BLOCK_KEY text
        // columns. No constraint ties them together.
        db.execSQL("CREATE TABLE IF NOT EXISTS TRAILS (_id INTEGER PRIMARY KEY AUTOINCREMENT, NOTE_KEY TEXT, BLOCK_KEY TEXT, TRAIL_TYPE INTEGER, COLOR INTEGER, DATA BLOB, EXT_INFO TEXT)");
    }

    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS NOTE");
            db.execSQL("DROP TABLE IF EXISTS BLOCK");
            db.execSQL("DROP TABLE IF EXISTS TRAILS");
            // Rebuilds the tables after the drops, so the upgraded database starts empty.
            onCreate(db);
        }
    }
}
