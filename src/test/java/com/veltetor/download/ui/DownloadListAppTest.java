package com.veltetor.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.downloadprovider.downloads.DownloadService;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadListAppTest {

    @Test
    public void theListShowsRunningAndFinishedDownloadsOpensRenamesDownloadsAgainAndDeletes() throws Exception {
        final AtomicInteger served = new AtomicInteger();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/alpha.txt")) {
                    return new MockResponse().setBody("alpha " + served.incrementAndGet());
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        AppLaunch.routeTo(server);
        final AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        DownloadManager.getInstance().enqueue(new DownloadManager.DownloadRequest(
                Uri.parse("http://example.test/alpha.txt")).setFileName("alpha.txt").setMimeType("text/plain"));
        File alpha = runDownloadService(host, "alpha.txt", "alpha 1");
        DownloadManager.getInstance().enqueue(new DownloadManager.DownloadRequest(
                Uri.parse("http://example.test/beta.txt")).setFileName("beta.txt").setMimeType("text/plain"));
        shadowOf(host.app).clearStartedServices(); // beta stays running

        browser.mHomeController.showWeb("http://example.test/page", 0);
        host.settle();
        host.click(R.id.web_nav_menu);
        host.click(R.id.menu_downloads);
        host.follow();
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                host.settle();
                return AppLaunch.texts().contains("alpha.txt");
            }
        });
        assertTrue(AppLaunch.texts().contains("beta.txt"));
        assertTrue(AppLaunch.texts().contains("0%"));

        host.click("alpha.txt");
        Intent opened = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());

        host.longClick("alpha.txt");
        host.click(browser.getString(R.string.download_rename));
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(rename).getView()).setText("renamed.txt");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        File renamed = new File(alpha.getParentFile(), "renamed.txt");
        assertTrue(renamed.isFile());
        assertTrue(AppLaunch.texts().contains("renamed.txt"));

        host.longClick("renamed.txt");
        host.click(browser.getString(R.string.download_again));
        runDownloadService(host, "renamed.txt", "alpha 2");

        host.longClick("renamed.txt");
        host.click(browser.getString(R.string.download_delete));
        assertFalse(AppLaunch.texts().contains("renamed.txt"));
        assertFalse(renamed.exists());
        server.shutdown();
    }

    /** Runs the download service the app started, as the system would, until the file holds the text. */
    private static File runDownloadService(AppLaunch host, String name, final String text) throws Exception {
        assertTrue(host.runService(DownloadService.class));
        final File file = new File(android.os.Environment.getExternalStorageDirectory(), "Download/other/" + name);
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return file.isFile() && text.equals(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        });
        host.settle();
        return file;
    }
}
