package com.prirator.library_rtc.call.videocall;

import com.prirator.library_rtc.call.manage.TRTCRemoteUserManager;

/**
 * Joins the video call's screen, the chat that started it and the floating window: the chat's delegate, the
 * screen's listener while it is open, and the screen's video layout and remote users, which the floating window
 * draws the other side with.
 */
public class TrtcVideoManager {

    private static final TrtcVideoManager INSTANCE = new TrtcVideoManager();

    private TMRtcVideoEventDelegate tmRtcVideoEventDelegate;
    private ChatVideoListener chatVideoListener;
    private TMTRTCVideoFloatLayoutManager mTRTCVideoLayout;
    private TRTCRemoteUserManager mTRTCRemoteUserManager;

    public static TrtcVideoManager getINSTANCE() {
        return INSTANCE;
    }

    public TMRtcVideoEventDelegate getTmRtcVideoEventDelegate() {
        return tmRtcVideoEventDelegate;
    }

    public void setTmRtcVideoEventDelegate(TMRtcVideoEventDelegate delegate) {
        this.tmRtcVideoEventDelegate = delegate;
    }

    public void setChatVideoListener(ChatVideoListener listener) {
        this.chatVideoListener = listener;
    }

    public void setmTRTCVideoLayout(TMTRTCVideoFloatLayoutManager layout) {
        this.mTRTCVideoLayout = layout;
    }

    public TRTCRemoteUserManager getmTRTCRemoteUserManager() {
        return mTRTCRemoteUserManager;
    }

    public void setmTRTCRemoteUserManager(TRTCRemoteUserManager manager) {
        this.mTRTCRemoteUserManager = manager;
    }
}
