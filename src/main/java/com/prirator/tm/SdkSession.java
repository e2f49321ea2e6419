package com.prirator.tm;

import com.prirator.tm.android.service.ServiceRegistry;
import com.prirator.tm.components.oneway.ExtraParam;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.IdUtil;
import com.prirator.tm.util.LogUtils;
import com.prirator.tm.util.SessionCache;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import app.tm.oneway.ConnectionEventListener;
import app.tm.oneway.ConnectionListener;
import app.tm.oneway.OneWayClient;
import core.AppContext;
import io.netty.channel.Channel;
import protocol.IncomingPacket;
import session.ChatSession;

/**
 * The visitor's connection to the customer-service server: requests go out through it and each
 * packet that comes in goes to the processor of its command.
 */
public class SdkSession {

    public static final long CONNECT_TIMEOUT_MILLIS = 10 * 1000;

    private static volatile SdkSession current;

    private final OneWayClient client;
    private final AtomicLong seqId = new AtomicLong(System.currentTimeMillis());

    public SdkSession(String[] servers) {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        client = new OneWayClient(servers, CONNECT_TIMEOUT_MILLIS, executor, new ExtraParam(new ConnectionEventListener() {
            @Override
            public void onPacket(Channel channel, IncomingPacket packet) throws Throwable {
                ServiceRegistry.get(packet.getHeader().getCmd()).getProcessor().process(packet);
            }
        }));
        client.addListener(new ConnectionListener() {
            @Override
            public void onDisconnected() {
            }

            @Override
            public void onReconnected() {
                // a session the connection served goes on if the server still holds it (ReconnectProcessor)
                if (!AppContext.chatSession.getSessionId().isEmpty()) {
                    ServiceRegistry.REQ_RECONNECT.getProcessor().send(OcsMessages.ReconnectReq.newBuilder()
                            .setUserId(AppContext.chatSession.getUserId())
                            .setSessionId(AppContext.chatSession.getSessionId()).build());
                }
            }
        });
        current = this;
    }

    public static SdkSession getCurrent() {
        return current;
    }

    public boolean connect() {
        return client.isConnected() || client.connect();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void close() {
        AppContext.connectState = 0;
        client.close();
    }

    /**
     * Sends one request. A session given here waits in SessionCache for the server's receipt.
     */
    public long send(String cmd, byte[] body, ChatSession waiting) {
        long id = seqId.incrementAndGet();
        if (waiting != null) {
            SessionCache.put(IdUtil.fromSeqId(id), waiting);
        }
        client.send(new IncomingPacket(new IncomingPacket.Header(cmd, id), body));
        return id;
    }

    public void sendHeartbeat() {
        ServiceRegistry.REQ_HEARTBEAT.getProcessor().send(
                OcsMessages.HeartbeatReq.newBuilder().setUserId(AppContext.chatSession.getUserId()).build());
    }

    /**
     * Asks for an agent in place of the robot, from the given page.
     */
    public void requestManual(String pager) {
        LogUtils.d("SdkSession", "request manual from " + pager);
        ServiceRegistry.REQ_TURN_TO_MANUAL.getProcessor().send(OcsMessages.REQ_TURN_TO_MANUAL.newBuilder()
                .setSessionId(AppContext.chatSession.getSessionId()).setPager(pager == null ? "" : pager).build());
    }

    /**
     * Asks for an agent; the reason is 1 for the visitor's click and 3 after two unmatched questions.
     */
    public void turnToManual(int reason) {
        ServiceRegistry.REQ_TURN_TO_MANUAL.getProcessor().send(OcsMessages.REQ_TURN_TO_MANUAL.newBuilder()
                .setSessionId(AppContext.chatSession.getSessionId()).setReason(reason).build());
    }
}
