package com.tm.support.mic.tmsupmicsdk.inteface;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/** A FAQ video's page asks the preview screen to fetch where the video plays from (by its id) and start the player. */
public interface VideoPlayListener {
    void queryFaqVideo(GSYVideoPlayer player, String videoId);
}
