package com.prirator.library_rtc.call.audiocall;

/**
 * What the chat tells an audio call's screen: the room was left (with the reason to show), and to
 * hide or show the floating window.
 */
public interface ChatAudioListener {

    void onAudioRoomExit(String error);

    void onHideFloatView();

    void onShowFloatView();
}
