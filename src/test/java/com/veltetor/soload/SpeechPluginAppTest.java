package com.veltetor.soload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.jsbridge.CommonJsInterface;
import com.veltetor.search.BrowserUrlEnterActivity;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeechPluginAppTest {

    @Test
    public void theBrowsersStartRemovesASpeechPluginOfAnotherVersion() throws Exception {
        final SpeechLoader loader = SpeechLoader.getSpeechLoader();
        final File lib = new File(loader.libPath, SpeechLoader.SPEECH_SO);
        try (FileWriter old = new FileWriter(new File(loader.libPath, loader.lockFileName))) {
            old.write("0"); // an earlier version's plugin lies in the folder
        }
        new FileWriter(lib).close();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(AppLaunch.NOT_FOUND);
        AppLaunch.routeTo(server);
        new AppLaunch().startBrowser();
        RulesTestSupport.waitFor(() -> !lib.exists() && !loader.isRemoving);
        assertNull(loader.getInstalledVersion());
        server.shutdown();
    }

    /** A page opens the search input page through the bridge's jump; the user taps the microphone. */
    private static void tapTheMicrophone(AppLaunch host) throws Exception {
        CommonJsInterface bridge = new CommonJsInterface(null, null, host.startBrowser());
        bridge.appCommonJump("{\"type\":2014}");
        Intent enter = shadowOf(host.app).getNextStartedActivity();
        assertEquals(BrowserUrlEnterActivity.class.getName(), enter.getComponent().getClassName());
        // (started but not drawn: its keyboard watcher lays the page out again on every frame under this host)
        ActivityController<BrowserUrlEnterActivity> page = Robolectric.buildActivity(BrowserUrlEnterActivity.class, enter)
                .create().start().resume();
        Activity turned = page.get();
        Activity searchPage = page.recreate().get(); // the device turns: the page comes back
        assertFalse(turned.isFinishing() || searchPage.isFinishing());
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO); // the user allows the microphone
        searchPage.findViewById(R.id.speech_search_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onALaterStartTheFirstTapTakesThePluginOnDisk() throws Exception {
        SpeechLoader loader = SpeechLoader.getSpeechLoader();
        new File(loader.libPath).mkdirs();
        for (String lib : loader.getLoadLibs()) {
            new FileWriter(new File(loader.libPath, lib)).close();
        }
        try (FileWriter lock = new FileWriter(new File(loader.libPath, loader.lockFileName))) {
            lock.write(SpeechLoader.SPEECH_SO_VERSION); // fetched, unzipped and recorded on an earlier start
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(AppLaunch.NOT_FOUND);
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        tapTheMicrophone(host);
        assertTrue(loader.isSoLoaded());
        assertFalse(ShadowToast.showedToast(host.app.getString(R.string.speech_plugin_loading)));
        server.shutdown();
    }

    @Test
    public void voiceSearchFetchesTheSpeechPluginZipChecksItsMd5AndRecordsIt() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String lib : new String[]{SpeechLoader.SPEECH_SO, SpeechLoader.SPEECH_JAR}) {
                zip.putNextEntry(new ZipEntry(lib));
                zip.write(lib.getBytes("UTF-8"));
            }
        }
        final byte[] zipped = bytes.toByteArray();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(zipped)) {
            md5.append(String.format("%02x", b));
        }
        final String answer = "{\"status\":true,\"soModel\":{\"downLoadUrl\":\"http://update.example/so/speech.zip\",\"md5\":\"" + md5 + "\"}}";
        final StringBuilder asked = new StringBuilder();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("/api/downloadSo.php")) {
                    asked.append(path);
                    return new MockResponse().setBody(answer);
                }
                if (path.equals("/so/speech.zip")) {
                    return new MockResponse().setBody(new Buffer().write(zipped));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        tapTheMicrophone(host);

        final SpeechLoader loader = SpeechLoader.getSpeechLoader();
        RulesTestSupport.waitFor(() -> loader.isSoLoaded());
        assertEquals(host.app.getString(R.string.speech_plugin_loading), ShadowToast.getTextOfLatestToast());
        assertTrue(asked.toString(), asked.toString().contains("downloadType=speech"));
        assertEquals(SpeechLoader.SPEECH_SO_VERSION, loader.getInstalledVersion());
        assertTrue(loader.isLibsReady());
        server.shutdown();
    }
}
