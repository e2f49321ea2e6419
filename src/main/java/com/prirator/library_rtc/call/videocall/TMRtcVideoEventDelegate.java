package com.prirator.library_rtc.call.videocall;

import android.app.Activity;

/**
 * What the chat that started a video call hears of it: the room, and how the call ended (hung up after the given
 * seconds, the other side left, refused, cancelled, unanswered, or failed).
 */
public interface TMRtcVideoEventDelegate {

    void onStartActivity(Activity activity);

    void onEnterRoom();

    void onExitRoom();

    void onError(boolean exitRoom);

    void onRemoteUserLeaveRoom(String userId, int seconds);

    void onHandUp(String userId, int seconds);

    void onRefuse();

    void onCancel();

    void onTimeOut();
}
