package com.britevik.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.britevik.videoplayer.fmf.FMFVideoPlayer;
import com.prirator.components.player.VideoEventListener;
import com.prirator.components.player.exo.VideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A player plays its URL through the shared video manager, reports its events, and stops when the screen releases the manager. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void playsThroughTheSharedManagerAndReportsItsEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FMFVideoPlayer player = new FMFVideoPlayer(activity);
        List<String> events = new ArrayList<>();
        player.addActionEvent((type, url, objects) -> events.add(type + " " + url));

        FMFVideoPlayer.PlayerCompanion.play(player, "https://video.example/tour.mp4");
        assertTrue(player.isInPlayingState());
        assertSame(player, VideoManager.instance().listener());

        VideoManager.releaseAllVideos();
        assertFalse(player.isInPlayingState());
        assertEquals(Arrays.asList(VideoEventListener.EVENT_PREPARE_PLAY + " https://video.example/tour.mp4"), events);
    }
}
