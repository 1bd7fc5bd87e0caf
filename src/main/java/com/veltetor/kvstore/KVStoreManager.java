/*
 * Wraps one greenDAO DAO for key/value rows behind a lazily built singleton whose constructor
 * opens the database through KVStoreOpenHelper. getByKey looks a row up by key, save upserts by
 * key, and removeByKey deletes by key. Every DAO call sits in a try block that prints the stack
 * trace and carries on, so if opening fails, dao stays null and later calls return null or do
 * nothing.
 */
package com.veltetor.kvstore;

import android.database.sqlite.SQLiteDatabase;

import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.DaoMaster;
import com.veltetor.database.KVStoreEntityDao;

public class KVStoreManager {
    // The sources give no file name (""), which no Context can open: null keeps the store in
    // memory for the run.
    private static final String DB_NAME = null;
    private static final int DB_VERSION = 1;

    private KVStoreEntityDao dao;
    private KVStoreManager() {
        try {
            KVStoreOpenHelper dbHelper = new KVStoreOpenHelper(CompatBrowser.getApplication(), DB_NAME, DB_VERSION);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            dao = daoMaster.newSession().getKVStoreEntityDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static volatile KVStoreManager instance;

    public static KVStoreManager getInstance() {
        if (instance == null) {
            synchronized (KVStoreManager.class) {
                if (instance == null) {
                    instance = new KVStoreManager();
                }
            }
        }

        return instance;
    }

    public KVStoreEntity getByKey(String key) {
        try {
            // unique() throws when more than one row has the key; that exception is caught here
            // and yields null, just like no match.
            return dao.queryBuilder().where(KVStoreEntityDao.Properties.Key.eq(key)).build().forCurrentThread().unique();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void save(KVStoreEntity entity) {
        if (entity == null) {
            return;
        }
        // Copying the new fields onto the existing row keeps its id, so insertOrReplace overwrites
        // that row instead of adding a second one with the same key.
        KVStoreEntity exist = getByKey(entity.getKey());
        if (exist != null) {
            exist.setKey(entity.getKey());
            exist.setValue(entity.getValue());
            exist.setExtra(entity.getExtra());
            entity = exist;
        }
        try {
            dao.insertOrReplace(entity);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeByKey(String key) {
        try {
            // Deletes in one statement; entities already loaded are not detached from the session
            // cache.
            dao.queryBuilder().where(KVStoreEntityDao.Properties.Key.eq(key)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
