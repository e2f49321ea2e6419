package com.prirator.library_rtc.call.videocall;

/**
 * What the chat tells a video call's screen: the room was left (with the reason to show), and to hide or show the
 * floating window.
 */
public interface ChatVideoListener {

    void onHideFloatView();

    void onShowFloatView();

    void onVideoRoomExit(String msg);
}
