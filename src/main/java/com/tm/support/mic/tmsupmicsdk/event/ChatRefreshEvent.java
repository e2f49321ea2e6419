package com.tm.support.mic.tmsupmicsdk.event;

/**
 * Posted on the app's EventBus when what the chat screen shows changed (type 7: a contact's company details came).
 */
public class ChatRefreshEvent {
    private final int type;

    public ChatRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
