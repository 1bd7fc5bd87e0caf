package com.veltetor.videosupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerForBrowserActivityTest {

    @Test
    public void playsTheLocalVideoFileGivenByIntent() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4");
        ActivityController<VideoPlayerForBrowserActivity> controller =
                Robolectric.buildActivity(VideoPlayerForBrowserActivity.class, intent).setup();
        VideoPlayerForBrowserActivity activity = controller.get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        VideoView videoView = (VideoView) content.getChildAt(0);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWithoutAVideo() {
        VideoPlayerForBrowserActivity activity =
                Robolectric.buildActivity(VideoPlayerForBrowserActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
