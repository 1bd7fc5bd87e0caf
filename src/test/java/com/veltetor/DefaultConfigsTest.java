package com.veltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.bottomnav.model.BottomBarModel.BottomItemData;
import com.veltetor.homepages.NavSitesDataHelper;
import com.veltetor.homepages.model.NavSitesEnvelop;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.search.searchengine.SearchEngineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The bundled configurations of this build's flavor are what a fresh install shows: each parses. */
@RunWith(RobolectricTestRunner.class)
public class DefaultConfigsTest {

    @Test
    public void aFreshInstallParsesTheBundledBottomBarSearchEnginesAndNavigation() {
        RulesTestSupport.setApplication();
        List<BottomItemData> items = BottomBarManager.getBottomItems();
        assertEquals(13, items.get(0).jumpType); // the js flavor's weather entry leads

        // parsed from the config, not the coded fallback list (whose partner ids differ)
        assertTrue(SearchEngineManager.getCurrentSearchEngine(RuntimeEnvironment.getApplication()).url.contains("SM_PARTNER_ID_2"));
        assertEquals(4, SearchEngineManager.getIconResMap().size());

        NavSitesEnvelop navigation = NavSitesDataHelper.loadEnvelopeFromCache();
        assertNotNull(navigation);
        assertFalse(navigation.data.isEmpty());
    }
}
