package com.tm.support.mic.tmsupmicsdk.event;

/** The chat connection's state, posted on EventBus each time the network or the socket changes. */
public class ConnectStateEvent {

    public enum ConnectState {
        CONNECT_START, CONNECT_FETCH_BEGIN, CONNECT_FETCH_END, CONNECT_MOBILE, CONNECTED_WIFI, LOST_CONNECT,
        CONNECT_FETCH_TIMEOUT, KICK_OUT
    }

    private final ConnectState connectState;

    public ConnectStateEvent(ConnectState connectState) {
        this.connectState = connectState;
    }

    public ConnectState getConnectState() {
        return connectState;
    }
}
