package com.prirator.library_rtc.call.audiocall;

import android.app.Activity;

/**
 * What the chat that started an audio call hears of it: the room, the other side, and how the
 * call ended (hung up after the given seconds, refused, cancelled, unanswered, or failed).
 */
public interface TMRtcAudioEventDelegate {

    void onStartActivity(Activity activity);

    void onEnterRoom();

    void onExitRoom();

    void onError(boolean exitRoom);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int seconds);

    void onOtherNetworkBadQuality();

    void onSelfNetworkBadQuality();

    void onHandUp(String userId, int seconds);

    void onRefuse();

    void onCancel();

    void onTimeOut();
}
