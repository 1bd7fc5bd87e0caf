/*
 * Creates the key/value table the first time the database is built and leaves upgrades to the base
 * class, with no migration of its own.
 */
package com.veltetor.kvstore;

import android.content.Context;

import com.veltetor.database.KVStoreEntityDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class KVStoreOpenHelper extends DatabaseOpenHelper {
    KVStoreOpenHelper(Context context, String name, int version){
        super(context, name, version);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        // false means the table is created without an if-not-exists guard.
        KVStoreEntityDao.createTable(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
