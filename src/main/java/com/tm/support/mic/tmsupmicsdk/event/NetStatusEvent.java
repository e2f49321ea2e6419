package com.tm.support.mic.tmsupmicsdk.event;

/** The chat connection's state as the conversation list shows it: connecting, fetching, lost. */
public class NetStatusEvent {

    public enum Status {
        CONNECT_START, CONNECT_FETCH_BEGIN, CONNECT_FETCH_END, LOST_CONNECT, CONNECT_FETCH_TIMEOUT
    }

    private final ConnectStateEvent.ConnectState connectState;

    public NetStatusEvent(ConnectStateEvent.ConnectState connectState) {
        this.connectState = connectState;
    }

    /** Null for a state the list doesn't show (no state yet, mobile or Wi-Fi, kicked out). */
    public Status getStatus() {
        if (connectState == null) {
            return null;
        }
        for (Status status : Status.values()) {
            if (status.name().equals(connectState.name())) {
                return status;
            }
        }
        return null;
    }
}
