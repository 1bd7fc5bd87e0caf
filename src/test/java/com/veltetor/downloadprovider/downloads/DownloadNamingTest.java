package com.veltetor.downloadprovider.downloads;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadNamingTest {

    @Test
    public void aNameIsOneSegmentInItsTypesFolderAndNumberedWhenTaken() throws Exception {
        RulesTestSupport.setApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Context context = RuntimeEnvironment.getApplication();

        String first = DownloadHelpers.resolveSavePath(context, "http://example.test/f", "text/plain", 0, "a/b%c.txt", -1);
        assertTrue(first, first.endsWith("/Download/other/a_b0c.txt"));
        assertTrue(new File(first).createNewFile());
        String second = DownloadHelpers.resolveSavePath(context, "http://example.test/f", "text/plain", 0, "a/b%c.txt", -1);
        assertTrue(second, second.endsWith("/Download/other/a_b0c-1.txt"));
        String apk = DownloadHelpers.resolveSavePath(context, "http://example.test/g.apk", DownloadHelpers.MIME_APK, 0, "g.apk", -1);
        assertTrue(apk, apk.endsWith("/Download/apk/g.apk"));
    }
}
