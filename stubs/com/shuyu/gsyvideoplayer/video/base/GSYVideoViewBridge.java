// Stand-in for the GSY video player (a renderer, not rebuilt here; no registry serves it): its views show the title,
// thumbnail and buttons and take the calls the app makes, but nothing is decoded or played.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/** The manager a player view plays through. */
public interface GSYVideoViewBridge {
    IPlayerManager getPlayer();

    long getDuration();

    /** The view that starts playing; the one before it becomes the last listener. */
    void setListener(GSYMediaPlayerListener listener);

    GSYMediaPlayerListener listener();

    GSYMediaPlayerListener lastListener();
}
