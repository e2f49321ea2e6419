package com.zennoza.tm.tminner.android.pojo.viewmodel.network;

/**
 * A change of the SDK's link to its server, posted on BizRxBus for the screens.
 */
public class NetworkEvent {
    public enum EVENTTYPE {
        CONNECT_START,
        CONNECT_FETCH_BEGIN,
        CONNECT_FETCH_END,
        CONNECT_FETCH_TIMEOUT,
        LOST_CONNECT,
        KICK_OUT,
        CONNECTED_WIFI,
        CONNECT_MOBILE
    }

    private final EVENTTYPE eventType;

    public NetworkEvent(EVENTTYPE eventType) {
        this.eventType = eventType;
    }

    public EVENTTYPE getEventType() {
        return eventType;
    }
}
