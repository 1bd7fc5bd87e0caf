package com.veltetor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.veltetor.database.InputHistoryManager;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.jump.JumpBean;
import com.veltetor.kvstore.ConfigKeys;
import com.veltetor.kvstore.KVStoreEntity;
import com.veltetor.kvstore.KVStoreManager;
import com.veltetor.search.suggest.model.AssociationItem;
import com.veltetor.search.suggest.model.RecomItemModel;
import com.veltetor.search.suggest.model.Suggest360MobileModel;
import com.veltetor.search.suggest.model.SuggestItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Before
    public void setUp() {
        RulesTestSupport.setApplication();
    }

    private static SuggestItem entered(String title, String url, int type) {
        SuggestItem item = new SuggestItem();
        item.title = title;
        item.url = url;
        item.type = type;
        return item;
    }

    private static List<String> titles(List<SuggestItem> items) {
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        return Arrays.asList(titles);
    }

    @Test
    public void inputHistoryListsLatestFirstAndDeletesOneOrAll() {
        InputHistoryManager history = InputHistoryManager.getInstance();
        history.clearRecords();
        history.addRecord(entered("weather", "weather", 3));
        history.addRecord(entered("http://example.com/", "http://example.com/", 2));
        history.addRecord(entered("weather", "weather", 3));
        history.addRecord(entered("", "ignored", 3));
        List<SuggestItem> records = history.queryRecords();
        assertEquals(Arrays.asList("weather", "http://example.com/"), titles(records));

        history.deleteRecord(records.get(1).getId());
        assertEquals(Arrays.asList("weather"), titles(history.queryRecords()));
        history.clearRecords();
        assertEquals(0, history.queryRecords().size());
    }

    @Test
    public void hotSearchConfigFromTheServerTurnsTheSearchPageGridOn() {
        assertFalse(HotSearchConfig.isHotSearchShown());
        KVStoreManager.getInstance().save(new KVStoreEntity(null, ConfigKeys.HOT_SEARCH_SEARCH_PAGE,
                "{\"url\":\"http://hot.example/board\",\"searchPageSwitch\":1,\"videoBarSwitch\":2,\"version\":7}", null));
        HotSearchConfig.syncSearchPageConfig();
        assertTrue(HotSearchConfig.isHotSearchShown());
        assertFalse(HotSearchConfig.isHotSearchVideoShown());
        assertEquals("http://hot.example/board", HotSearchConfig.getHotSearchUrl());
    }

    @Test
    public void recommendItemOpensByItemOrButtonRule() {
        AssociationItem item = JSON.parseObject("{\"id\":5,\"title\":\"Reader\",\"url\":\"http://r.example/\","
                + "\"itemOpenRule\":\"jump\",\"itemUrl\":\"http://r.example/item\",\"itemJump\":{\"type\":1,\"url\":\"http://r.example/j\"},"
                + "\"btnText\":\"Get\",\"btnOpenRule\":\"download\",\"btnUrl\":\"http://r.example/r.apk\"}", AssociationItem.class);
        RecomItemModel model = new RecomItemModel(item);
        assertEquals(7, model.getType());
        assertEquals("jump", model.getRecomOpenRuleByClickType());
        JumpBean jump = model.getRecomJumpByClickType();
        assertEquals("http://r.example/j", jump.url);
        assertEquals("http://r.example/r.apk", model.getAssociationUrl());

        model.clickState = 2;
        assertEquals("download", model.getRecomOpenRuleByClickType());
        assertEquals("http://r.example/r.apk", model.getRecomUrlByClickType());
    }

    @Test
    public void thirdPartySuggestWordsAreParsedInOrder() {
        Suggest360MobileModel model = JSON.parseObject("{\"query\":\"wea\",\"data\":{\"sug\":[{\"word\":\"weather\"},{\"word\":\"weather today\"}]}}",
                Suggest360MobileModel.class);
        assertEquals("wea", model.getQueryWord());
        assertEquals(Arrays.asList("weather", "weather today"), model.getSuggestWords());
    }
}
