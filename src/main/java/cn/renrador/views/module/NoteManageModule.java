package cn.renrador.views.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.renrador.model.db.DaoSession;

/**
 * Notes as a whole.
 */
public class NoteManageModule {
    private final SQLiteDatabase db;

    public NoteManageModule(Context context, DaoSession daoSession) {
        this.db = daoSession.getDatabase();
    }

    /** Deletes the note with its pages and everything written on them. */
    public void deleteNote(String noteKey) {
        if (noteKey == null) return;
        String[] args = {noteKey};
        db.delete("TRAILS", "NOTE_KEY=?", args);
        db.delete("BLOCK", "NOTE_KEY=?", args);
        db.delete("NOTE", "NOTE_KEY=?", args);
    }
}
