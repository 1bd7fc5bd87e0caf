package com.veltetor.database;

import android.text.TextUtils;

import com.veltetor.module.novel.model.db.NovelHomeDataEntity;
import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;
import com.veltetor.module.novel.model.db.NovelsSearchHistoryEntity;
import com.veltetor.module.novel.model.db.NovelsSearchHotWordEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The novel module's tables: the bookshelf, the cached home page blocks, the search history and
 * the search hot words.
 *
 * Bookshelf rows are keyed by the book's id. A book the server recommended has recommendFlag 1,
 * the user's own books 0. A book the user deletes stays marked deleted, out of every query, until
 * the server has confirmed the delete (clearDeletedRecords).
 */
public class NovelDbManager {

    private static volatile NovelDbManager instance;

    private final NovelsBookshelfEntityDao bookshelfDao;
    private final NovelHomeDataEntityDao homeDataDao;
    private final NovelsSearchHistoryEntityDao historyDao;
    private final NovelsSearchHotWordEntityDao hotWordDao;

    private NovelDbManager() {
        DaoSession session = BrowserDatabase.getInstance().getSession();
        bookshelfDao = session.getNovelsBookshelfEntityDao();
        homeDataDao = session.getNovelHomeDataEntityDao();
        historyDao = session.getNovelsSearchHistoryEntityDao();
        hotWordDao = session.getNovelsSearchHotWordEntityDao();
    }

    public static NovelDbManager getInstance() {
        if (instance == null) {
            synchronized (NovelDbManager.class) {
                if (instance == null) {
                    instance = new NovelDbManager();
                }
            }
        }
        return instance;
    }

    /** The books on the shelf, the last opened first. */
    public List<NovelsBookshelfEntity> queryBookshelf() {
        return bookshelfDao.queryBuilder().where(NovelsBookshelfEntityDao.Properties.Deleted.eq(false))
                .orderDesc(NovelsBookshelfEntityDao.Properties.AccessTime).list();
    }

    public void clearBookshelf() {
        bookshelfDao.deleteAll();
    }

    /** The shelf kept in the page's local storage (no account) replaces the stored one. */
    public void saveLocalBookshelf(List<NovelsBookshelfEntity> books) {
        bookshelfDao.deleteAll();
        mergeBookshelf(books);
    }

    /** Adds the books, or updates those already on the shelf; other books stay. */
    public void mergeBookshelf(List<NovelsBookshelfEntity> books) {
        if (books == null) {
            return;
        }
        for (NovelsBookshelfEntity book : books) {
            NovelsBookshelfEntity stored = findBook(book.id);
            book._id = stored == null ? null : stored._id;
            bookshelfDao.insertOrReplace(book);
        }
    }

    /**
     * The server's shelf after a sync: books it no longer holds leave the shelf, its books are
     * added or updated, except those the user deleted here and the server has not dropped yet.
     */
    public void updateBookshelf(List<NovelsBookshelfEntity> books) {
        if (books == null) {
            return;
        }
        Set<String> ids = new HashSet<>();
        for (NovelsBookshelfEntity book : books) {
            ids.add(book.id);
        }
        for (NovelsBookshelfEntity stored : bookshelfDao.loadAll()) {
            if (!stored.deleted && !ids.contains(stored.id)) {
                bookshelfDao.delete(stored);
            }
        }
        List<NovelsBookshelfEntity> kept = new ArrayList<>();
        for (NovelsBookshelfEntity book : books) {
            NovelsBookshelfEntity stored = findBook(book.id);
            if (stored == null || !stored.deleted) {
                kept.add(book);
            }
        }
        mergeBookshelf(kept);
    }

    /** Removes the user's own books; the recommended ones stay. */
    public void clearUserBookshelf() {
        bookshelfDao.queryBuilder().where(NovelsBookshelfEntityDao.Properties.RecommendFlag.eq(0))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        bookshelfDao.detachAll();
    }

    /** The server's recommended books replace the stored recommended ones. */
    public void replaceCloudBookshelf(List<NovelsBookshelfEntity> books) {
        bookshelfDao.queryBuilder().where(NovelsBookshelfEntityDao.Properties.RecommendFlag.eq(1))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        bookshelfDao.detachAll();
        mergeBookshelf(books);
    }

    /** Marks the books deleted: they leave the shelf, and wait for the server to drop them. */
    public void deleteBooks(List<NovelsBookshelfEntity> books) {
        if (books == null) {
            return;
        }
        for (NovelsBookshelfEntity book : books) {
            NovelsBookshelfEntity stored = findBook(book.id);
            if (stored != null) {
                stored.deleted = true;
                bookshelfDao.update(stored);
            }
        }
    }

    /** The books deleted here that the server has not dropped yet. */
    public List<NovelsBookshelfEntity> queryDeletedBooks() {
        return bookshelfDao.queryBuilder().where(NovelsBookshelfEntityDao.Properties.Deleted.eq(true)).list();
    }

    /** The server dropped the deleted books: forget them. */
    public void clearDeletedRecords() {
        bookshelfDao.queryBuilder().where(NovelsBookshelfEntityDao.Properties.Deleted.eq(true))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        bookshelfDao.detachAll();
    }

    /** The book was opened now: it moves to the front of the shelf. */
    public void updateAccessTime(NovelsBookshelfEntity book) {
        NovelsBookshelfEntity stored = book == null ? null : findBook(book.id);
        if (stored != null) {
            stored.accessTime = System.currentTimeMillis();
            bookshelfDao.update(stored);
            book.accessTime = stored.accessTime;
        }
    }

    private NovelsBookshelfEntity findBook(String bookId) {
        if (bookId == null) {
            return null;
        }
        List<NovelsBookshelfEntity> list = bookshelfDao.queryBuilder()
                .where(NovelsBookshelfEntityDao.Properties.Id.eq(bookId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasHomeData(String genderType) {
        return homeDataDao.queryBuilder().where(NovelHomeDataEntityDao.Properties.GenderType.eq(genderType))
                .count() > 0;
    }

    /** The cached home blocks of the gender, in the order they were saved. */
    public List<NovelHomeDataEntity> queryHomeBlocks(String genderType) {
        return homeDataDao.queryBuilder().where(NovelHomeDataEntityDao.Properties.GenderType.eq(genderType))
                .orderAsc(NovelHomeDataEntityDao.Properties._id).list();
    }

    /** The blocks replace the cached blocks of their genders. */
    public void saveHomeBlocks(List<NovelHomeDataEntity> blocks) {
        if (blocks == null) {
            return;
        }
        Set<String> genders = new HashSet<>();
        for (NovelHomeDataEntity block : blocks) {
            genders.add(block.genderType);
        }
        for (String gender : genders) {
            homeDataDao.deleteInTx(queryHomeBlocks(gender));
        }
        for (NovelHomeDataEntity block : blocks) {
            block._id = null;
        }
        homeDataDao.insertInTx(blocks);
    }

    /** The searched words, the latest first. */
    public List<NovelsSearchHistoryEntity> getHistory() {
        return historyDao.queryBuilder().orderDesc(NovelsSearchHistoryEntityDao.Properties.Time).list();
    }

    /** Records a search; a word searched before moves to the front. */
    public void addHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        historyDao.deleteInTx(historyDao.queryBuilder()
                .where(NovelsSearchHistoryEntityDao.Properties.History.eq(keyword)).list());
        NovelsSearchHistoryEntity entity = new NovelsSearchHistoryEntity();
        entity.history = keyword;
        entity.time = System.currentTimeMillis();
        historyDao.insert(entity);
    }

    public void clearHistory() {
        historyDao.deleteAll();
    }

    public List<String> getHotWords() {
        List<String> words = new ArrayList<>();
        for (NovelsSearchHotWordEntity entity : hotWordDao.queryBuilder()
                .orderAsc(NovelsSearchHotWordEntityDao.Properties._id).list()) {
            words.add(entity.keyword);
        }
        return words;
    }

    /** The server's hot words replace the stored ones. */
    public void saveHotWords(List<String> keywords) {
        if (keywords == null) {
            return;
        }
        hotWordDao.deleteAll();
        List<NovelsSearchHotWordEntity> entities = new ArrayList<>();
        for (String keyword : keywords) {
            NovelsSearchHotWordEntity entity = new NovelsSearchHotWordEntity();
            entity.keyword = keyword;
            entities.add(entity);
        }
        hotWordDao.insertInTx(entities);
    }
}
