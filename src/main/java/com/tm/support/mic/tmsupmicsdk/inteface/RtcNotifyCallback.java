package com.tm.support.mic.tmsupmicsdk.inteface;

import com.tm.support.mic.tmsupmicsdk.bean.RtcRoomWaitingNty;

/** What the host app is told of calls: room waiting starts and ends, waiting messages, a call coming in while in the background. */
public interface RtcNotifyCallback {
    void onRoomWaiting(RtcRoomWaitingNty nty);

    void onRoomWaitingMessage(String msgContent, String msgId);

    void onRoomWaitingEnd(RtcRoomWaitingNty nty);

    /** A host that shows no notice of its own for a call coming in leaves this as it is. */
    default void showRtcNotify(String userId, String showText) {
    }
}
