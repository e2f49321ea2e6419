// Stand-in for the GSY video player (a renderer, not rebuilt here; no registry serves it): its views show the title,
// thumbnail and buttons and take the calls the app makes, but nothing is decoded or played.
package com.shuyu.gsyvideoplayer.listener;

/** A player view as its manager sees it: the manager pauses, resumes and stops the view that plays through it. */
public interface GSYMediaPlayerListener {
    void onVideoPause();

    void onVideoResume();

    /** seek: whether to go back to the position it paused at; nothing is decoded, so it resumes alike. */
    default void onVideoResume(boolean seek) {
        onVideoResume();
    }

    void onCompletion();

    void onBackFullscreen();
}
