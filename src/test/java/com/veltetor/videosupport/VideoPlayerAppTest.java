package com.veltetor.videosupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserApplication;
import com.veltetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerAppTest {

    @Test
    public void aLocalVideoHandedToAFreshInstallPlaysOnceTheConsentIsAgreed() throws Exception {
        AppLaunch host = new AppLaunch();
        File video = File.createTempFile("clip", ".mp4");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4");
        // the system hands the file to the app's player
        assertEquals(VideoPlayerForBrowserActivity.class.getName(),
                host.app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        host.launch(view.setClass(host.app, VideoPlayerForBrowserActivity.class));
        Activity shown = host.follow();
        assertTrue(String.valueOf(shown), AppLaunch.texts().contains(host.app.getString(R.string.permission_privacyconfig_positiveBtnText)));

        host.click(host.app.getString(R.string.permission_privacyconfig_positiveBtnText));
        Activity player = host.follow();
        assertTrue(String.valueOf(player), player instanceof VideoPlayerForBrowserActivity);
        VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());
    }
}
