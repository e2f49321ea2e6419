package com.zennoza.tm.tminner.mtcore;

import com.zennoza.tm.tminner.network.TcpService;
import com.zennoza.tm.tminner.network.heartManager.HeartbeatManager;

/**
 * The SDK's link state: its one TCP service, whether the link is signed in again after a (re)connect, whether the
 * server has pushed this device out, and whether a reconnect may sync.
 */
public class MTCoreService {
    private static final MTCoreService service = new MTCoreService();
    private static volatile boolean reconnectSuccess = false;
    private volatile TcpService tcpService;
    private volatile boolean kickOut = false;
    private volatile boolean doneSyncForReconnect = true;

    public static MTCoreService getService() {
        return service;
    }

    public TcpService getTcpService() {
        if (tcpService == null) {
            synchronized (this) {
                if (tcpService == null) {
                    tcpService = new TcpService();
                    // the link is probed from the start: a probe left unanswered moves the SDK to the next server
                    HeartbeatManager.Companion.getInstance().startHeartbeat();
                }
            }
        }
        return tcpService;
    }

    /** Signed in on the current link. */
    public static boolean isReconnectSuccess() {
        return reconnectSuccess;
    }

    public static void setIsReconnectSuccess(boolean success) {
        reconnectSuccess = success;
    }

    public boolean isKickOut() {
        return kickOut;
    }

    public void setKickOut(boolean kickOut) {
        this.kickOut = kickOut;
    }

    public boolean isDoneSyncForReconnect() {
        return doneSyncForReconnect;
    }

    public void setDoneSyncForReconnect(boolean doneSyncForReconnect) {
        this.doneSyncForReconnect = doneSyncForReconnect;
    }
}
