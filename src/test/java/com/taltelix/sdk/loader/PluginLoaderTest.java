package com.taltelix.sdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taltelix.common.utils.PlanetSPUtil;
import com.taltelix.sdk.InitCallback;
import com.taltelix.sdk.PlanetManager;
import com.taltelix.sdk.helper.PluginVersionHelper;
import com.taltelix.sdk.helper.SdkConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File privateFile = new File(app.getFilesDir() + "/plugin-private/", "Business_core.jar");
    private final File publicFile = new File(app.getFilesDir() + "/plugin-public/", "Business_core.jar");

    /** Starts the SDK as the app does and waits for the loader's answer on the main thread. */
    private String init() throws InterruptedException {
        final List<String> heard = new ArrayList<>();
        PlanetManager.getInstance().init(app, 2, "ch", new InitCallback() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFailed() {
                heard.add("failed");
            }
        });
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.toString();
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void withNoPluginApkTheLoadFails() throws Exception {
        assertEquals("[failed]", init());
        assertFalse(privateFile.exists());
    }

    @Test
    public void aNewerDownloadWithoutItsMd5IsDeletedAndThePrivatePluginStays() throws Exception {
        init();
        PluginVersionHelper.savePluginInfo(10450, "1.0.450", "planet");
        write(privateFile, "old plugin");
        write(publicFile, "new plugin");
        PlanetSPUtil.putValue(SdkConstants.SpKeys.PLUGIN_UPDATE_INFO, "{\"version\":\"10500\",\"md5\":\"0123\"}");
        assertEquals("[failed]", init());
        assertFalse(publicFile.exists());
        assertEquals("old plugin", new String(Files.readAllBytes(privateFile.toPath()), "UTF-8"));
    }
}
