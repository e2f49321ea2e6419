package com.prirator.tm.components.oneway.net;

import com.prirator.tm.components.oneway.OneWayConfig;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * A TCP connection to the first of its endpoints that answers. A short connection is closed after
 * the idle timeout; a dropped connection is retried on the scheduled executor while the status
 * listener asks for it.
 */
public class OneWayConnection {

    private static final long RETRY_DELAY_MILLIS = 3000;

    private final OneWayConfig config;
    private final Endpoint[] endpoints;
    private EventLoopGroup group;
    private volatile Channel channel;
    private volatile boolean closing;
    private Endpoint current;

    public OneWayConnection(OneWayConfig config, Endpoint[] endpoints) {
        this.config = config;
        this.endpoints = endpoints;
        this.current = endpoints.length > 0 ? endpoints[0] : null;
    }

    public synchronized boolean connect() {
        closing = false;
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        for (Endpoint endpoint : endpoints) {
            current = endpoint;
            try {
                ChannelFuture future = bootstrap().connect(endpoint.getHost(), endpoint.getPort());
                if (future.await(config.getConnectTimeout()) && future.isSuccess()) {
                    channel = future.channel();
                    channel.closeFuture().addListener(f -> onClosed(future.channel()));
                    return true;
                }
                future.cancel(true);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    private Bootstrap bootstrap() {
        return new Bootstrap().group(group).channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, (int) config.getConnectTimeout())
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(config.getCodec().newDecoder(), config.getCodec().newEncoder());
                        if (config.isShortConnection()) {
                            ch.pipeline().addLast(new IdleStateHandler(0, 0, config.getIdleTimeoutSeconds()),
                                    new ChannelInboundHandlerAdapter() {
                                        @Override
                                        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
                                            if (evt instanceof IdleStateEvent) {
                                                ctx.close();
                                            } else {
                                                super.userEventTriggered(ctx, evt);
                                            }
                                        }
                                    });
                        }
                        if (config.getExtraParam() != null && config.getExtraParam().getHandler() != null) {
                            ch.pipeline().addLast(config.getExtraParam().getHandler());
                        }
                    }
                });
    }

    private void onClosed(Channel closed) {
        if (closing || closed != channel) {
            return;
        }
        ConnectionStatusListener listener = config.getStatusListener();
        if (listener != null) {
            listener.onDisconnected(current.getHost(), current.getPort());
        }
        if (config.isReconnectEnabled() && config.getScheduledExecutor() != null && listener != null) {
            scheduleRetry(1);
        }
    }

    private void scheduleRetry(final int retryCount) {
        config.getScheduledExecutor().schedule(() -> {
            if (closing || isConnected()
                    || !config.getStatusListener().onRetry(current.getHost(), current.getPort(), retryCount)) {
                return;
            }
            if (connect()) {
                config.getStatusListener().onReconnected(current.getHost(), current.getPort());
            } else {
                scheduleRetry(retryCount + 1);
            }
        }, RETRY_DELAY_MILLIS, TimeUnit.MILLISECONDS);
    }

    public synchronized void disconnect() {
        closing = true;
        if (channel != null) {
            channel.close().awaitUninterruptibly();
            channel = null;
        }
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
    }

    public boolean isConnected() {
        return channel != null && channel.isActive();
    }

    public boolean isChannelActive(Channel ch) {
        return ch != null && ch == channel && ch.isActive();
    }

    public Channel getChannel() {
        return channel;
    }

    public InetSocketAddress getServerAddress() {
        return current == null ? null : current.toAddress();
    }
}
