package com.prirator.tm.components.oneway.net;

/**
 * Told when a connection drops, before each retry (true goes on retrying) and when it is back.
 */
public interface ConnectionStatusListener {

    void onDisconnected(String ip, int port);

    boolean onRetry(String ip, int port, int retryCount);

    void onReconnected(String ip, int port);
}
