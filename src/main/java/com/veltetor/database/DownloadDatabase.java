package com.veltetor.database;

import com.veltetor.downloadprovider.downloads.Downloads;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * The download records of the browser database.
 */
public class DownloadDatabase {

    private static volatile DownloadDatabase instance;

    private final DownloadsDao dao;

    private DownloadDatabase() {
        dao = BrowserDatabase.getInstance().getSession().getDownloadsDao();
    }

    public static DownloadDatabase getInstance() {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                if (instance == null) {
                    instance = new DownloadDatabase();
                }
            }
        }
        return instance;
    }

    public Downloads queryById(long id) {
        return dao.load(id);
    }

    /** The newest download of this url, or null. */
    public Downloads queryByUrl(String url) {
        if (url == null) {
            return null;
        }
        List<Downloads> list = dao.queryBuilder().where(DownloadsDao.Properties.Uri.eq(url))
                .orderDesc(DownloadsDao.Properties._id).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Downloads> query(WhereCondition condition, WhereCondition... more) {
        return dao.queryBuilder().where(condition, more).list();
    }

    /** Stores a new download and returns its id. */
    public long insert(Downloads download) {
        return dao.insert(download);
    }

    public void update(Downloads download) {
        dao.update(download);
    }

    public void deleteDownload(long id) {
        dao.deleteByKey(id);
    }
}
