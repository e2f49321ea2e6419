package com.tm.support.mic.tmsupmicsdk.inteface;

/** What a full-size picture's load tells its preview screen. */
public interface ImageLoadListener {
    void loadFailed();

    void loadSuccess(boolean fromNet, String serverMsgId);

    /** The picture can be saved now: the screen shows its save button. */
    void showSaveText();

    /** The picture is to be loaded again: the screen restarts its load. */
    void showLoadPic();
}
