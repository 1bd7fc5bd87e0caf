package com.veltetor.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadDirAppTest {

    @Test
    public void theDownloadFolderIsBrowsedFromTheListAndAFileInItOpens() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(AppLaunch.NOT_FOUND);
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        File other = new File(Environment.getExternalStorageDirectory(), "Download/other");
        other.mkdirs();
        Files.write(new File(other, "notes.txt").toPath(), "notes".getBytes());

        browser.mHomeController.showWeb("http://example.test/page", 0);
        host.settle();
        host.click(R.id.web_nav_menu);
        host.click(R.id.menu_downloads);
        host.follow();
        assertTrue(host.click(browser.getString(R.string.download_dir)));
        Activity folders = host.follow();
        assertTrue(folders instanceof DownLoadDirManagerActivity);
        assertTrue(AppLaunch.texts(), AppLaunch.texts().contains("other (1)"));

        assertTrue(host.click("other (1)"));
        assertTrue(AppLaunch.texts().contains("notes.txt"));
        host.click("notes.txt");
        Intent opened = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());

        assertTrue(host.click("Download")); // the path bar goes back up
        assertTrue(AppLaunch.texts().contains("other (1)"));
        server.shutdown();
    }
}
