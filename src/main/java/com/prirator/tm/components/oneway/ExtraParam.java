package com.prirator.tm.components.oneway;

/**
 * What the connection hands each received packet and channel event to.
 */
public class ExtraParam {

    private final PacketHandler<?> handler;

    public ExtraParam(PacketHandler<?> handler) {
        this.handler = handler;
    }

    public PacketHandler<?> getHandler() {
        return handler;
    }
}
