package com.zennoza.tm.tminner.network.response;

/**
 * The server's answer to where this device is seen from.
 */
public class IpInfoRsp {
    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
