package com.zennoza.tm.tminner.util;

/**
 * The address this device is seen from, as the server last reported it.
 */
public final class ConnectInfo {
    public static volatile String ip = "";

    private ConnectInfo() {
    }
}
