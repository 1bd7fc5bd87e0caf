package com.veltetor.kvstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veltetor.rules.RulesTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KVStoreManagerTest {

    @Before
    public void setUp() {
        RulesTestSupport.setApplication();
    }

    @Test
    public void savesReadsBackReplacesAndRemovesByKey() {
        KVStoreManager store = KVStoreManager.getInstance();
        store.save(new KVStoreEntity(null, ConfigKeys.SWITCH_LIST, "{\"a\":1}", "3"));
        store.save(new KVStoreEntity(null, ConfigKeys.SWITCH_LIST, "{\"a\":2}", "4"));

        KVStoreEntity read = store.getByKey(ConfigKeys.SWITCH_LIST);
        assertEquals("{\"a\":2}", read.getValue());
        assertEquals("4", read.getExtra());

        store.removeByKey(ConfigKeys.SWITCH_LIST);
        assertNull(store.getByKey(ConfigKeys.SWITCH_LIST));
    }
}
