/*
 * Keeps one shared instance that lazily opens the database "defaut.db" through
 * DaoMaster.DevOpenHelper and caches a single DaoSession for reuse.
 */
package com.calvevan.recordlesson.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.renrador.model.db.DaoMaster;
import cn.renrador.model.db.DaoSession;
import cn.renrador.pen.RenraDorService;

public class DaoSessionUtils {
    private static DaoSessionUtils instance;
    private DaoSession daoSession;
    private RenraDorService renraDorService;
    private DaoSessionUtils(){}
    public static DaoSessionUtils getInstance(){
        // The lock makes concurrent first calls create only one instance.
        synchronized (DaoSessionUtils.class){
            if(instance==null){
                instance=new DaoSessionUtils();
            }
        }
       return instance;
    }

    public RenraDorService getRenraDorService() {
        return renraDorService;
    }

    public DaoSession getDaoSession(Context context) {
        // Only the first call's context is used to open the database; later calls return the
        // cached session and ignore their argument.
        if (daoSession==null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "defaut.db");
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

}
