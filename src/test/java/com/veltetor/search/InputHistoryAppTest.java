package com.veltetor.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.database.InputHistoryManager;
import com.veltetor.rules.RulesTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The input history from the program's start, in a class (a process) of its own: the history's
 * store is opened once a process, as the app's other tests open it before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputHistoryAppTest {
    private final SearchAppTest search = new SearchAppTest();

    @Before
    public void setUp() throws Exception {
        search.setUp();
    }

    @After
    public void tearDown() throws Exception {
        search.tearDown();
    }

    @Test
    public void enteredInputIsListedAndOneOrAllEntriesAreDeleted() throws Exception {
        search.openUrlInput();
        search.enter("weather");
        search.openUrlInput();
        search.enter("example.com/page");
        search.openUrlInput();
        final ListView list = (ListView) search.browser.findViewById(R.id.urlenter_list);
        RulesTestSupport.waitFor(() -> SearchAppTest.titles(list).size() == 2);
        assertEquals(Arrays.asList("http://example.com/page", "weather"), SearchAppTest.titles(list));

        int first = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, first, first);
        search.host.click(search.host.app.getString(R.string.url_enter_delete));
        RulesTestSupport.waitFor(() -> SearchAppTest.titles(list).size() == 1);
        assertEquals(Arrays.asList("weather"), SearchAppTest.titles(list));

        ((View) list.findViewById(R.id.urlenter_clean_all).getParent()).performClick();
        search.host.settle();
        search.host.click(search.host.app.getString(R.string.dialog_his_clear));
        assertEquals(0, SearchAppTest.titles(list).size());
        assertEquals(0, InputHistoryManager.getInstance().queryRecords().size());
    }
}
