package com.taltelix.sdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.light2345.commonlib.utils.MD5;
import com.lzy.okgo.OkGo;
import com.taltelix.sdk.helper.SdkConstants;
import com.veltetor.AppLaunch;
import com.veltetor.BrowserApplication;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginLoaderAppTest {

    @Test
    public void atTheStartADownloadedPluginWithItsMd5IsTakenAndTheLoadsFailureReachesTheApp() throws Exception {
        AppLaunch host = new AppLaunch();
        File publicFile = new File(host.app.getFilesDir() + "/plugin-public/", "Business_core.jar");
        File privateFile = new File(host.app.getFilesDir() + "/plugin-private/", "Business_core.jar");
        publicFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(publicFile)) {
            out.write("new plugin".getBytes("UTF-8"));
        }
        // what the plugin's update check keeps after a download
        SharedPreferences planet = host.app.getSharedPreferences("planet_sdk", 0);
        planet.edit().putString(SdkConstants.SpKeys.PLUGIN_UPDATE_INFO,
                "{\"version\":\"10500\",\"md5\":\"" + MD5.getFileMd5(publicFile) + "\"}").commit();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(AppLaunch.NOT_FOUND);
        server.start();
        AppLaunch.routeTo(server);
        host.startBrowser();
        // PlanetSDKHelper hears the loader's answer and sets the app's HTTP client's 30 s timeouts
        RulesTestSupport.waitFor(() -> OkGo.getInstance().getOkHttpClient().readTimeoutMillis() == 30000);
        server.shutdown();
        assertFalse(PlanetSDKHelper.isSdkReady()); // the file is no plugin APK
        assertEquals("new plugin", new String(Files.readAllBytes(privateFile.toPath()), "UTF-8"));
        assertFalse(publicFile.exists());
        assertNull(planet.getString(SdkConstants.SpKeys.PLUGIN_UPDATE_INFO, null));
    }
}
