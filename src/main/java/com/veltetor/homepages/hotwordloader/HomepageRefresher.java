package com.veltetor.homepages.hotwordloader;

import android.app.Activity;
import android.text.TextUtils;

import com.veltetor.IHomeControlService;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.services.ServiceManager;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.utils.eventmodel.SearchHintEvent;

/**
 * Tells the home page to show fresh data after something it shows changed.
 */
public class HomepageRefresher {

    /**
     * Whether the clipboard monitor's local server is running (MonitorService).
     */
    public static volatile boolean serverStarted;

    /**
     * The home page reloads its search hint and hot words (HomePageFragment).
     */
    public static void refresh() {
        BusProvider.getInstance().post(new SearchHintEvent());
    }

    /**
     * The switch list changed; the home page reloads what its switches decide.
     */
    public static void onSwitchListUpdated() {
        refresh();
    }

    /**
     * The load type that hot words open their pages with (UrlEnterListHeadView).
     */
    public static boolean isHotWordLoad(int fromType) {
        return fromType == 3;
    }

    /**
     * A hot word can be opened when it has a page.
     */
    public static boolean isValid(HotWordsEntity word) {
        return word != null && !TextUtils.isEmpty(word.jumpUrl);
    }

    /**
     * Opens the hot word's page in the browser, closing the activity's search page if it shows;
     * where tells the statistics where it was clicked.
     */
    public static void handleHotWord(Activity activity, HotWordsEntity word, int where) {
        if (!isValid(word)) {
            return;
        }
        IHomeControlService service = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (service != null) {
            service.visitUrlFromHotwordUrl(word, where);
        }
        ISearchPageService search = ServiceManager.getInstance().getService("BrowserActivity_Search", ISearchPageService.class);
        if (search != null) {
            search.hideBrowserUrlPage(activity);
        }
    }

    /**
     * A search ran: the home page turns its hint to the next hot word.
     */
    public static void onSearch(String keyword) {
        refresh();
    }
}
