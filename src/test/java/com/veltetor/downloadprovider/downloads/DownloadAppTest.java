package com.veltetor.downloadprovider.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadAppTest {

    @Test
    public void aPageFileIsPromptedWrittenThenReplacedWhenItExistsAndALongPressedImageIsSaved() throws Exception {
        final AtomicInteger served = new AtomicInteger();
        final StringBuilder big = new StringBuilder();
        for (int i = 0; i < 1536; i++) { // 12288 bytes
            big.append(String.format("%07d\n", i));
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/files/report.txt")) {
                    return new MockResponse().setBody("report " + served.incrementAndGet());
                }
                if (request.getPath().startsWith("/files/notes.txt")) {
                    return new MockResponse().setBody("notes");
                }
                if (request.getPath().equals("/files/big.txt")) { // 8192 bytes, the rest two seconds later; a range three seconds late
                    String range = request.getHeader("Range");
                    if (range == null) {
                        return new MockResponse().setBody(big.toString()).throttleBody(8192, 2, TimeUnit.SECONDS);
                    }
                    return new MockResponse().setResponseCode(206).setBodyDelay(3, TimeUnit.SECONDS)
                            .setBody(big.substring(Integer.parseInt(range.substring(6, range.length() - 1))));
                }
                if (request.getPath().equals("/img/cat.jpg")) {
                    return new MockResponse().setBody("jpeg bytes");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        browser.mHomeController.showWeb("http://example.test/page", 0);
        host.settle();
        WebView page = AppLaunch.webView(browser);
        File report = new File(Environment.getExternalStorageDirectory(), "Download/other/report.txt");

        String url = "http://example.test/files/report.txt";
        shadowOf(page).getDownloadListener().onDownloadStart(url, "ua", "attachment; filename=report.txt", "text/plain", 8);
        host.settle();
        assertTrue(AppLaunch.texts(), AppLaunch.texts().contains("report.txt"));
        host.click(R.id.dialog_confirm); // the prompt
        host.click(R.id.dialog_confirm); // downloading over a mobile network
        runDownloadService(host, report, "report 1");

        shadowOf(page).getDownloadListener().onDownloadStart(url, "ua", "attachment; filename=report.txt", "text/plain", 8);
        host.settle();
        assertTrue(AppLaunch.texts().contains(browser.getString(R.string.dialog_download_file_exist_tip)));
        host.click(R.id.dialog_confirm);
        host.click(R.id.dialog_confirm);
        runDownloadService(host, report, "report 2");
        assertEquals(1, downloadsOf(url));

        // "on wifi" at the mobile network prompt: the download starts once the device is on wifi
        shadowOf(page).getDownloadListener().onDownloadStart("http://example.test/files/notes.txt?later", "ua",
                "attachment; filename=later.txt", "text/plain", 5);
        host.settle();
        host.click(R.id.dialog_confirm);
        host.click(R.id.dialog_cancel);
        ConnectivityManager connectivity = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        browser.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        runDownloadService(host, new File(Environment.getExternalStorageDirectory(), "Download/other/later.txt"), "notes");
        shadowOf(connectivity).setActiveNetworkInfo(mobile);

        // "don't ask again" on the mobile network prompt: the next replace asks only whether to replace
        shadowOf(page).getDownloadListener().onDownloadStart(url, "ua", "attachment; filename=report.txt", "text/plain", 8);
        host.settle();
        host.click(R.id.dialog_confirm);
        host.click(R.id.deleteFileCheckBox);
        host.click(R.id.dialog_confirm);
        runDownloadService(host, report, "report 3");
        shadowOf(page).getDownloadListener().onDownloadStart(url, "ua", "attachment; filename=report.txt", "text/plain", 8);
        host.settle();
        host.click(R.id.dialog_confirm);
        runDownloadService(host, report, "report 4");
        assertEquals(1, downloadsOf(url));

        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "http://example.test/img/cat.jpg"));
        // a long press: the system asks the page's context-menu listener
        shadowOf(page).getOnCreateContextMenuListener().onCreateContextMenu(null, page, null);
        host.settle();
        host.click(R.id.button_saveimage);
        runDownloadService(host, new File(Environment.getExternalStorageDirectory(), "Download/image/cat.jpg"), "jpeg bytes");

        // paused while its task still waits in the service's queue: it stays paused, and resumes
        DownloadInfo queued = DownloadService.mDownloadsMap.get(DownloadManager.getInstance().enqueue(
                new DownloadManager.DownloadRequest(Uri.parse("http://example.test/files/notes.txt")).setFileName("notes.txt")));
        DownloadManager.getInstance().pause(queued.id);
        DownloadService.download(queued, queued.starts); // the waiting task's turn
        assertEquals(DownloadStatus.STATUS_PAUSED, queued.status);
        DownloadManager.getInstance().resume(queued.id);
        runDownloadService(host, new File(queued.localPath), "notes");

        // paused from its notification while its task waits for the server, then started again at once: written once, whole
        final DownloadInfo running = DownloadService.mDownloadsMap.get(DownloadManager.getInstance().enqueue(
                new DownloadManager.DownloadRequest(Uri.parse("http://example.test/files/big.txt")).setFileName("big.txt")));
        assertTrue(host.runService(DownloadService.class));
        RulesTestSupport.waitFor(() -> new File(running.localPath).length() == 8192); // the task waits for the next part
        browser.sendBroadcast(new Intent(DownloadReceiver.ACTION_PAUSE).putExtra(DownloadReceiver.EXTRA_ID, running.id));
        host.settle();
        assertEquals(DownloadStatus.STATUS_PAUSED, running.status);
        browser.sendBroadcast(new Intent(DownloadReceiver.ACTION_START).putExtra(DownloadReceiver.EXTRA_ID, running.id));
        host.settle();
        runDownloadService(host, new File(running.localPath), big.toString());
        Thread.sleep(3000); // until the resumed request's part has come
        assertEquals(big.toString(), new String(Files.readAllBytes(new File(running.localPath).toPath()), StandardCharsets.UTF_8));
        server.shutdown();
    }

    private static int downloadsOf(String url) {
        return com.veltetor.database.DownloadDatabase.getInstance()
                .query(com.veltetor.database.DownloadsDao.Properties.Uri.eq(url)).size();
    }

    /** Runs the download service the app started, as the system would, until the file holds the text. */
    private static void runDownloadService(AppLaunch host, final File file, final String text) throws Exception {
        assertTrue(host.runService(DownloadService.class));
        while (host.runService(DownloadService.class)) { // every start the app asked for, as the system delivers them
        }
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return file.isFile() && text.equals(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        });
    }
}
