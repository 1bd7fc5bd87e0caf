package com.veltetor.database;

import static org.junit.Assert.assertEquals;

import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelDbManagerTest {

    private static NovelsBookshelfEntity book(String id, int recommendFlag) {
        NovelsBookshelfEntity book = new NovelsBookshelfEntity();
        book.id = id;
        book.recommendFlag = recommendFlag;
        return book;
    }

    private static List<String> shelfIds(NovelDbManager db) {
        List<String> ids = new ArrayList<>();
        for (NovelsBookshelfEntity book : db.queryBookshelf()) {
            ids.add(book.id);
        }
        return ids;
    }

    private static List<String> sorted(List<String> ids) {
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void deletedBookStaysOffTheShelfThroughASyncAndRecommendedBooksAreReplacedApart() {
        RulesTestSupport.setApplication();
        NovelDbManager db = NovelDbManager.getInstance();
        db.clearBookshelf();
        db.mergeBookshelf(Arrays.asList(book("a", 0), book("b", 0), book("r1", 1)));
        db.updateAccessTime(book("b", 0));
        assertEquals("b", shelfIds(db).get(0));

        db.deleteBooks(Arrays.asList(book("a", 0)));
        // the server has not dropped "a" yet and still sends it; "b" is gone from the server
        db.updateBookshelf(Arrays.asList(book("a", 0), book("r1", 1), book("c", 0)));
        assertEquals(Arrays.asList("c", "r1"), sorted(shelfIds(db)));

        db.clearDeletedRecords();
        db.mergeBookshelf(Arrays.asList(book("a", 0)));
        db.replaceCloudBookshelf(Arrays.asList(book("r2", 1)));
        db.clearUserBookshelf();
        assertEquals(Arrays.asList("r2"), shelfIds(db));
    }
}
