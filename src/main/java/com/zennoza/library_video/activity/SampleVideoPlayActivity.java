package com.zennoza.library_video.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zennoza.library_video.view.SamplePreVideo;

/** Plays one chat video on the whole screen: VIDEO_PLAY_PATH, without sound when VIDEO_PLAY_MUTE is set. */
public class SampleVideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SamplePreVideo player = new SamplePreVideo(this);
        setContentView(player);
        GSYVideoManager.instance().setNeedMute(getIntent().getBooleanExtra("VIDEO_PLAY_MUTE", false));
        player.setUp(getIntent().getStringExtra("VIDEO_PLAY_PATH"), true, "");
        player.startPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
