package com.prirator.components.player.exo;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * The app's shared video manager: the player views play through it, and the screens pause, resume,
 * stop and release the video that plays now through it.
 */
public class VideoManager implements GSYVideoViewBridge {
    public static final VideoManager instance = new VideoManager();

    private Context context;
    private float volume = 1f;
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private int playPosition = -1;
    private String playTag = "";
    private final IPlayerManager player = (left, right) -> volume = Math.max(left, right);

    public static VideoManager instance() {
        return instance;
    }

    public static VideoManager getInstance() {
        return instance;
    }

    public static void releaseAllVideos() {
        instance.release();
    }

    public void initContext(Context context) {
        this.context = context;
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

    public void pause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void resume() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    public void stop() {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public void reset() {
        stop();
        listener = null;
    }

    /** Stops the video that plays and the one before it. */
    public void stopAll() {
        stop();
        if (lastListener != null) {
            lastListener.onCompletion();
        }
    }

    /** The list position and tag of the view that plays (-1 and "": none). */
    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    /** Plays url through this manager at volume, or muted; the GSY stand-in decodes nothing, so only the volume is kept. */
    public void play(Context context, String url, boolean looping, float volume, boolean mute) {
        initContext(context);
        this.volume = mute ? 0f : volume;
    }

    public void releaseMediaPlayer() {
        release();
    }

    public void release() {
        stopAll();
        listener = null;
        lastListener = null;
    }
}
