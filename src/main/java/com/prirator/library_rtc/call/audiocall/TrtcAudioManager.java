package com.prirator.library_rtc.call.audiocall;

/**
 * Joins the audio call's screen and the chat that started it: the chat's delegate, and the screen's
 * listener while it is open.
 */
public class TrtcAudioManager {

    private static final TrtcAudioManager INSTANCE = new TrtcAudioManager();

    private TMRtcAudioEventDelegate tmRtcAudioEventDelegate;
    private ChatAudioListener chatAudioListener;

    public static TrtcAudioManager getINSTANCE() {
        return INSTANCE;
    }

    public TMRtcAudioEventDelegate getTmRtcAudioEventDelegate() {
        return tmRtcAudioEventDelegate;
    }

    public void setTmRtcAudioEventDelegate(TMRtcAudioEventDelegate delegate) {
        this.tmRtcAudioEventDelegate = delegate;
    }

    public ChatAudioListener getChatAudioListener() {
        return chatAudioListener;
    }

    public void setChatAudioListener(ChatAudioListener listener) {
        this.chatAudioListener = listener;
    }
}
