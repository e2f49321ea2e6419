package com.zennoza.library_video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import player.OnPlayerClickListener;

/**
 * The chat's video player: a press on its start button goes to the player-click listener when one is set (a FAQ video
 * first fetches where it plays from), else the video starts; a long press goes to the long-press listener.
 */
public class SamplePreVideo extends StandardGSYVideoPlayer {
    private OnPlayerClickListener onPlayerClickListener;

    public SamplePreVideo(Context context) {
        super(context);
    }

    public SamplePreVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongPressListener(View.OnLongClickListener listener) {
        setOnLongClickListener(listener);
    }

    public void setOnPlayerClickListener(OnPlayerClickListener listener) {
        onPlayerClickListener = listener;
    }

    @Override
    protected void clickStartIcon() {
        if (onPlayerClickListener != null) {
            onPlayerClickListener.onClickStartPlayer();
        } else {
            startPlay();
        }
    }

    public void startPlay() {
        super.clickStartIcon();
    }
}
