package com.veltetor.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aViewedPictureLiesInTheImageCacheWhereSharingLooksForIt() throws Exception {
        RulesTestSupport.setApplication();
        Application app = RuntimeEnvironment.getApplication();
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(picture)));
        server.start();
        OkGo.getInstance().setOkHttpClient(RulesTestSupport.clientTo(server));
        try {
            final String url = "https://img.example.com/big/photo.png";
            final ImageLoader loader = ImageLoader.getInstance(app);
            assertEquals("", loader.getCachedPath(url, Constants.Paths.getImageCacheDir()));

            loader.loadUrl(url, new ImageView(app));
            RulesTestSupport.waitFor(() -> !loader.getCachedPath(url, Constants.Paths.getImageCacheDir()).isEmpty());

            String path = loader.getCachedPath(url, Constants.Paths.getImageCacheDir());
            assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
            assertEquals("/big/photo.png", server.takeRequest().getPath());
        } finally {
            server.shutdown();
        }
    }
}
