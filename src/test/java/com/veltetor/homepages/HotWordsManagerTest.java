package com.veltetor.homepages;

import static org.junit.Assert.assertEquals;

import com.veltetor.homepages.hotwordloader.HotWordsManager;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.homepages.hotwords.model.HotWordsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HotWordsManagerTest {

    @Before
    public void setUp() {
        RulesTestSupport.setApplication();
    }

    private static HotWordsBean.Data version(String version, String... titles) {
        HotWordsBean.Data data = new HotWordsBean.Data();
        data.version = version;
        data.list = new ArrayList<>();
        for (String title : titles) {
            HotWordsEntity word = new HotWordsEntity();
            word.title = title;
            word.jumpUrl = "http://search.test/?q=" + title;
            data.list.add(word);
        }
        return data;
    }

    @Test
    public void theHintTurnsToTheNextWordAndANewVersionReplacesTheWords() {
        HotWordsManager.saveHotWords(version("1", "alpha", "beta"));
        HotWordsEntity first = HotWordsManager.getHotWord(0);
        assertEquals("alpha", first.title);
        assertEquals(0, first.getDisplay());

        HotWordsManager.recordDisplayed(first);
        assertEquals(1, HotWordsManager.queryById(first.get_id()).getDisplay());
        HotWordsEntity second = HotWordsManager.getHotWord(0);
        assertEquals("beta", second.title);
        HotWordsManager.recordDisplayed(second);
        assertEquals("alpha", HotWordsManager.getHotWord(0).title);

        HotWordsManager.saveHotWords(version("2", "gamma"));
        assertEquals(1, HotWordsManager.queryList(0, 10).size());
        assertEquals("gamma", HotWordsManager.getHotWord(0).title);
        assertEquals(0, HotWordsManager.getHotWord(0).getDisplay());
    }
}
