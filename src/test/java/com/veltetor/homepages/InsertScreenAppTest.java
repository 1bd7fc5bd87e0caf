package com.veltetor.homepages;

import static com.veltetor.homepages.HomeAppTest.SERVER_TABS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.homepages.insertscreen.InsertScreenAd;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The insert-screen operation ad, from the program's start, over three starts of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsertScreenAppTest {
    private final HomeHost host = new HomeHost();

    @After
    public void tearDown() throws Exception {
        host.server.shutdown();
    }

    /** Starts the app again, as after the user closed it, and waits past the open screen's delay. */
    private BrowserActivity restart(BrowserActivity browser) throws Exception {
        browser.finish();
        host.settle();
        host.launch(null);
        BrowserActivity again = (BrowserActivity) host.follow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return again;
    }

    @Test
    public void theInsertScreenAdShowsOnALaterStartAndOnceClosedWaitsItsInterval() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File picture = new File(host.app.getCacheDir(), "served.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png.toByteArray());
        }
        long now = System.currentTimeMillis() / 1000;
        host.files.put("/insert.png", png.toByteArray());
        host.files.put("/game.png", png.toByteArray());
        // the insert screen shows over the home page: the server's tab layout puts it first
        host.answers.put("/apiHomepage/index", SERVER_TABS);
        host.answers.put("/operAd/getAdData", "{\"chaping\":{\"version\":\"1\",\"rules\":{\"interval\":3600,\"times\":3},"
                + "\"data\":[{\"img\":\"http://ads.test/insert.png\",\"md5\":\"" + FileMd5Util.getFileMd5(picture)
                + "\",\"url\":\"http://ads.test/landing\",\"jumpType\":\"1\",\"sdate\":" + (now - 3600)
                + ",\"edate\":" + (now + 3600) + "},{\"img\":\"http://ads.test/game.png\",\"md5\":\"" + FileMd5Util.getFileMd5(picture)
                + "\",\"url\":\"http://ads.test/game\",\"jumpType\":\"3\",\"sdate\":" + (now - 3600)
                + ",\"edate\":" + (now + 3600) + "}]}}");
        BrowserActivity browser = host.startBrowser();
        File cached = new File(Constants.AdCacheDir.getInsertScreenDir(), "insert.png");
        File game = new File(Constants.AdCacheDir.getInsertScreenDir(), "game.png");
        RulesTestSupport.waitFor(() -> cached.isFile() && game.isFile() && "9".equals(BottomBarManager.getVersion()));
        assertNull(browser.findViewById(R.id.ad_insert_screen_image_view)); // not on the first start

        BrowserActivity second = restart(browser);
        View ad = second.findViewById(R.id.ad_insert_screen_image_view);
        assertTrue(ad != null && ad.isShown());
        // two ads of two jump types: the one that shows opens its link its own way
        InsertScreenAd shown = ReflectionHelpers.getField(second, "insertScreenController");
        for (int i = 0; i < 16; i++) {
            String link = ReflectionHelpers.getField(shown, "presentLink");
            assertEquals(link, link.endsWith("/game") ? "3" : "1", shown.getRequestType());
            second.findViewById(R.id.ad_insert_delete).performClick();
            host.settle();
            shown.showAd();
            host.settle();
        }
        second.findViewById(R.id.ad_insert_delete).performClick();
        host.settle();
        assertNull(second.findViewById(R.id.ad_insert_screen_image_view));
        assertFalse(shown.isAdshowingNow());

        BrowserActivity third = restart(second);
        assertNull(third.findViewById(R.id.ad_insert_screen_image_view)); // the hour has not passed
    }
}
