package com.veltetor.services;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.IHomeControlService;
import com.veltetor.homepages.IHomePageManagerServcie;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.webframe.AddressController;
import com.veltetor.webframe.IWebService;
import com.veltetor.webframe.base.IWebViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicesAppTest {

    @Test
    public void everyServiceTheCodeLooksUpIsRegisteredByItsOwnerOnceTheBrowserRunsAndShowsAPage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        host.startBrowser();
        ServiceManager services = ServiceManager.getInstance();
        assertNotNull(services.getService("BrowserActivity_ActivityService", BrowserActivity.IBrowserActivityService.class));
        assertNotNull(services.getService("BrowserActivity_Homepage", IHomeControlService.class));
        assertNotNull(services.getService("BrowserActivity_Search", ISearchPageService.class));
        assertNotNull(services.getService("BrowserActivity_HomeUiManager", IHomePageManagerServcie.class));
        assertNotNull(services.getService("BrowserActivity_webview_controller", IWebViewController.class));
        // the web page's own parts come with the first page, and register then
        assertNull(services.getService("BrowserActivity_web_controller", IWebService.class));

        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(server.url("/page").toString())));
        host.follow();
        assertNotNull(services.getService("BrowserActivity_web_controller", IWebService.class));
        assertNotNull(services.getService("BrowserActivity_Addressbarservice", AddressController.IAddressBarService.class));
        server.shutdown();
    }
}
