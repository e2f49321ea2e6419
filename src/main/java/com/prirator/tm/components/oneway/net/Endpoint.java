package com.prirator.tm.components.oneway.net;

import java.net.InetSocketAddress;

/**
 * A server given as "host:port".
 */
public class Endpoint {

    private final String host;
    private final int port;

    public Endpoint(String server) {
        int colon = server.lastIndexOf(':');
        this.host = server.substring(0, colon);
        this.port = Integer.parseInt(server.substring(colon + 1));
    }

    public InetSocketAddress toAddress() {
        return InetSocketAddress.createUnresolved(host, port);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
