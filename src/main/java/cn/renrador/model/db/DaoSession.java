package cn.renrador.model.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * An open notes database, handed to the note and trail stores.
 */
public class DaoSession {
    private final SQLiteDatabase database;

    public DaoSession(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
