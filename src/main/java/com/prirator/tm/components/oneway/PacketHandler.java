package com.prirator.tm.components.oneway;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * Receives the decoded packets of a connection and its channel's close and errors.
 */
public abstract class PacketHandler<T> extends SimpleChannelInboundHandler<T> {

    public abstract void onPacket(Channel channel, T packet) throws Throwable;

    public void onChannelClosed(Channel channel) {
    }

    public void onException(Channel channel, Throwable cause) {
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, T packet) throws Exception {
        try {
            onPacket(ctx.channel(), packet);
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        onChannelClosed(ctx.channel());
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        onException(ctx.channel(), cause);
    }

    @Override
    public boolean isSharable() {
        return true;
    }
}
