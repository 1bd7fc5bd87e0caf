package com.veltetor.services;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.veltetor.services.search.ISearchPageService;

import org.junit.After;
import org.junit.Test;

public class ServiceManagerTest {

    private static final String NAME = "BrowserActivity_Search";

    interface OtherService extends IServices {
    }

    @After
    public void tearDown() {
        ServiceManager.getInstance().unregister(NAME);
    }

    @Test
    public void handsOutTheServiceRegisteredUnderANameOnlyAsItsOwnType() {
        ServiceManager manager = ServiceManager.getInstance();
        assertNull(manager.getService(NAME, ISearchPageService.class));

        ISearchPageService first = new StubSearchPage();
        ISearchPageService second = new StubSearchPage();
        manager.register(NAME, first);
        assertSame(first, manager.getService(NAME, ISearchPageService.class));
        assertNull(manager.getService(NAME, OtherService.class));

        manager.register(NAME, second);
        assertSame(second, manager.getService(NAME, ISearchPageService.class));

        manager.unregister(NAME);
        assertNull(manager.getService(NAME, ISearchPageService.class));
    }

    static class StubSearchPage implements ISearchPageService {
        @Override
        public void showBrowserUrlPage(android.app.Activity activity, boolean isPageLoading, String url, String title, long hotWordId) {
        }

        @Override
        public void hideBrowserUrlPage(android.app.Activity activity) {
        }

        @Override
        public boolean isShowSearchGuide() {
            return false;
        }

        @Override
        public void setIsShowSearchGuide(boolean show) {
        }
    }
}
