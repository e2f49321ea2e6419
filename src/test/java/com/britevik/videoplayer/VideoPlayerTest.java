package com.britevik.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirator.components.player.StandardPlayer;
import com.prirator.components.player.VideoEventListener;
import com.prirator.components.player.exo.VideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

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
        StandardPlayer player = new StandardPlayer(activity);
        List<String> events = new ArrayList<>();
        player.addActionEvent((type, url, objects) -> events.add(type + " " + url));
        player.setVideoAllCallBack(new GSYSampleCallBack());

        player.setUp("https://video.example/tour.mp4", true, "Factory tour");
        player.startPlayLogic();
        assertTrue(player.isInPlayingState());
        assertSame(player, VideoManager.instance().listener());

        VideoManager.releaseAllVideos();
        assertFalse(player.isInPlayingState());
        assertEquals(Arrays.asList(VideoEventListener.EVENT_PREPARE_PLAY + " https://video.example/tour.mp4"), events);
    }
}
