package com.tm.support.mic.tmsupmicsdk.inteface;

/**
 * Told by the chat's input panel what its text asks of the screen: a wait tip while a
 * translation loads, a text to send, the buffered AI text. A screen answers those it has.
 */
public interface ChatEventListener {

    default void showWaitTransTip() {
    }

    default void onSendMessage(String msg) {
    }

    default void onSendAiMessage(String content) {
    }
}
