// Stand-in for the GSY video player (a renderer, not rebuilt here; no registry serves it): its views show the title,
// thumbnail and buttons and take the calls the app makes, but nothing is decoded or played.
package com.shuyu.gsyvideoplayer;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/** The shared manager; it holds the mute setting. */
public class GSYVideoManager implements GSYVideoViewBridge {
    /** The id of the fullscreen player view while one is shown. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private static GSYVideoManager instance;

    private boolean needMute;
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private final IPlayerManager player = (left, right) -> needMute = left == 0 && right == 0;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    @Override
    public IPlayerManager getPlayer() {
        return player;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        if (listener != this.listener) {
            lastListener = this.listener;
            this.listener = listener;
        }
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public static void onPause() {
    }

    public static void onResume(boolean seek) {
    }

    public static void releaseAllVideos() {
    }
}
