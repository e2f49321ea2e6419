package com.zennoza.tm.tminner.network.nio;

import com.zennoza.tm.tminner.network.codec.TMProtocol;

import java.nio.channels.SocketChannel;

/**
 * What the socket client reports to the TCP service, and the device states the SDK passes on to it.
 */
public interface INioListener {
    void onConnected(SocketChannel channel);

    void onDisconnected(String exception);

    void onError();

    void onReceived(TMProtocol protocol);

    void onIdle();

    void onScreenStatus(boolean isScreenOn);

    void onNetworkStatus(boolean isNetAvaliable);

    void onAppRunInBackground(boolean isBackground);
}
