/*
 * Holds one OneWayConnection, built from a server list and a fixed configuration, and acts as its
 * status listener. Disconnect and reconnect events are logged and passed on to registered
 * ConnectionListeners. Connect results and send failures go to the app-wide business callback
 * through notifyConnected and notifyDisconnected. The retryEnabled flag is shared by onRetry,
 * onReconnected and reconnect: when it is false, onRetry returns false, reconnect events reach no
 * listener, and reconnect makes no new connection attempt.
 */
package app.tm.oneway;

import com.prirator.tm.AppConfig;
import com.prirator.tm.components.oneway.ExtraParam;
import com.prirator.tm.components.oneway.FrameMode;
import com.prirator.tm.components.oneway.OneWayConfig;
import com.prirator.tm.components.oneway.net.ConnectionStatusListener;
import com.prirator.tm.components.oneway.net.Endpoint;
import com.prirator.tm.components.oneway.net.OneWayConnection;
import com.prirator.tm.util.LogFormatter;
import com.prirator.tm.util.LogFormatter.BehaviorType;
import com.prirator.tm.util.LogFormatter.LogCategory;
import com.prirator.tm.util.LogUtils;
import com.prirator.tm.util.PacketFormatter;

import io.netty.channel.Channel;
import p3.CodecFactory;
import protocol.IncomingPacket;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class OneWayClient implements ConnectionStatusListener {

    /**
     * Added to the connect timeout in whole seconds to give the idle timeout.
     */
    public static final int TIMEOUT_MARGIN_SECONDS = 15;

    /**
     * Listeners are called in the order they were added, and one added twice gets each event
     * twice.
     */
    private List<ConnectionListener> listeners = new LinkedList<ConnectionListener>();

    private OneWayConnection connection;

    /**
     * Starts true and is read by onRetry, onReconnected and reconnect.
     */
    private boolean retryEnabled = true;

    private OneWayConfig config = new OneWayConfig();

    public OneWayClient(String[] servers, long connectTimeout, ScheduledExecutorService scheduledTimeoutExecutor,
            ExtraParam extraParam) {
        // 设置配置
        config.setFrameMode(FrameMode.HEAD_BODY_BASED);
        config.setScheduledExecutor(scheduledTimeoutExecutor);
        config.setReconnectEnabled(true);
        // 20 * 1000 gives a 20000 ms request timeout, held as a long.
        config.setRequestTimeout((long) 20 * 1000);
        // Registers this client, which implements ConnectionStatusListener, as the status listener
        // in the config that is handed to the connection.
        config.setStatusListener(this);
        config.setSslEnabled(false);
        config.setShortConnection(true);
        config.setConnectTimeout(connectTimeout);
        // The cast is applied before the division, so the result is connectTimeout in whole
        // seconds plus the margin: 10000 ms gives 10 + 15 = 25 seconds, and 2500 ms gives 2 + 15 =
        // 17.
        config.setIdleTimeoutSeconds((int) connectTimeout / 1000 + TIMEOUT_MARGIN_SECONDS);
        config.setCodec(CodecFactory.create());
        config.setExtraParam(extraParam);

        // One Endpoint per server string, in the given order; an empty array gives an empty
        // endpoint list.
        Endpoint[] eps = new Endpoint[servers.length];
        int index = 0;
        for (String server : servers) {
            eps[index++] = new Endpoint(server);
        }

        // Only the first server is logged, and nothing is logged when the list is empty.
        if (servers.length > 0) {
            LogUtils.d(this.getClass().getSimpleName(), LogFormatter.format(LogCategory.NET, BehaviorType.CONNECT, "server ip, result=%s",
                    servers[0]));
        }
        connection = new OneWayConnection(config, eps);
    }

    @Override
    public void onDisconnected(String ip, int port) {
        LogUtils.e(
                this.getClass().getSimpleName(),
                LogFormatter.format(LogCategory.NET, BehaviorType.NET_STAT, "%s:%s disconnected", ip, port));
        // Every listener is told, whatever the value of retryEnabled, unlike in onReconnected.
        for (ConnectionListener l : listeners) {
            l.onDisconnected();
        }
    }

    @Override
    public boolean onRetry(String ip, int port, int retryCount) {
        // True only when the reported network type is not NULL, retries are enabled and the
        // connection is not up; the same value is logged and returned.
        boolean stopRetry = AppConfig.getNetworkType() != AppConfig.NetworkType.NULL && isRetryEnabled()
                && !connection.isConnected();
        LogUtils.e(this.getClass().getSimpleName(), LogFormatter.format(LogCategory.NET, BehaviorType.CONNECT,
                "%s:%s %s, stop retry:%s", ip, port, retryCount, stopRetry));
        return stopRetry;
    }

    @Override
    public void onReconnected(String ip, int port) {
        LogUtils.e(
                this.getClass().getSimpleName(),
                LogFormatter.format(LogCategory.NET, BehaviorType.NET_STAT, "%s:%s reconnected", ip, port));

        // With retries disabled, the event is only logged: neither the business callback nor the
        // listeners hear of it.
        if (isRetryEnabled()) {
            // The business callback is told first, then each listener in order.
            notifyConnected();

            for (ConnectionListener l : listeners) {
                l.onReconnected();
            }
        }
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void close() {
        // Neither the business callback nor the listeners are notified of this disconnect.
        connection.disconnect();
        LogUtils.d(this.getClass().getSimpleName(),
                LogFormatter.format(LogCategory.NET, BehaviorType.CLOSE, "%s", connection.getServerAddress()));
    }

    public boolean connect() {
        // Disconnecting before every attempt means a call made while connected still goes through
        // a disconnect and a fresh connect.
        connection.disconnect();

        boolean result;
        result = connection.connect();

        LogUtils.d(
                this.getClass().getSimpleName(),
                LogFormatter.format(LogCategory.NET, BehaviorType.CONNECT, "%s, result=%s",
                        connection.getServerAddress(), result));
        // Either outcome is reported to the business callback; ConnectionListeners are not called
        // from here.
        if (result) {
            notifyConnected();
        } else {
            notifyDisconnected();
        }
        return result;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    /**
     * 返回当前TM服务连接状态
     * 
     * @return 当前TM服务连接状态
     */
    public boolean isConnected() {
        return connection.isConnected();
    }

    /**
     * 返回当前连接对象其关联channel是否可用
     * 
     * @param channel channel
     * @return 返回当前连接对象其关联channel是否可用
     */
    public boolean isChannelActive(Channel channel) {
        return connection.isChannelActive(channel);
    }

    /**
     * 通知网络已连接
     */
    public void notifyConnected() {
        try {

            // The current network type's enum name is reported before the connected signal. Any
            // Throwable from these calls is swallowed, so a callback failure never reaches the
            // caller.
            core.AppContext.getInstance().getBizInvokeCallback()
                    .privateNetworkChanged(AppConfig.getNetworkType().name());
            core.AppContext.getInstance().getBizInvokeCallback().privateConnected();

        } catch (Throwable e) {
            // system error
        }
    }

    /**
     * 通知网络断开
     */
    public void notifyDisconnected() {

        try {

            // As in notifyConnected, any failure here is swallowed.
            core.AppContext.getInstance().getBizInvokeCallback().privateDisconnected();

        } catch (Throwable e) {
            // system error
        }
    }

    /**
     * 强制重连
     */
    public void reconnect() {
        // If already connected, no new attempt is made. The callback is notified, and then
        // onReconnected runs with the current address; it notifies again and calls the listeners
        // only when retries are enabled.
        if (isConnected()) {
            notifyConnected();
            // 立即触发重连成功回调
            onReconnected(connection.getServerAddress().getHostName(), connection.getServerAddress().getPort());
            return;
        }
        // Not connected and retries disabled, so nothing is attempted.
        if (!isRetryEnabled()) {
            return;
        }

        // connect already reports its result to the callback; on success, onReconnected also runs
        // so the listeners hear of it.
        boolean connected = connect();
        if (connected) {
            // 立即触发重连成功回调
            onReconnected(connection.getServerAddress().getHostName(), connection.getServerAddress().getPort());
        }
    }

    private static final long TIMEOUT_MILLIS = 20 * 1000;

    public void send(IncomingPacket packet) {
        // The packet is written only while connected. Otherwise it is dropped, the failure is
        // logged and the business callback is told of a disconnect.
        if (connection != null && connection.isConnected()) {
            connection.getChannel().writeAndFlush(packet);

            LogUtils.d(
                    this.getClass().getSimpleName(),
                    LogFormatter.format(LogCategory.PACKET, BehaviorType.SEND,
                            LogFormatter.packetFormat(), packet.getHeader(),
                            PacketFormatter.format(packet.getBody())));
        } else {
            LogUtils.e(this.getClass().getSimpleName(),
                    LogFormatter.format(LogCategory.PACKET, BehaviorType.SEND, "disconnected %s",
                            connection.getServerAddress()));
            notifyDisconnected();
        }
    }

    public void sendBytes(byte[] data) {
        // Same check as in send, but when not connected the bytes are dropped and the failure is
        // only logged, without notifying the callback.
        if (connection != null && connection.isConnected()) {
            connection.getChannel().writeAndFlush(data);
            LogUtils.d(this.getClass().getSimpleName(),
                    LogFormatter.format(LogCategory.PACKET, BehaviorType.SEND, "%s",
                            PacketFormatter.format(data)));
        } else {
            LogUtils.e(this.getClass().getSimpleName(),
                    LogFormatter.format(LogCategory.PACKET, BehaviorType.SEND, "disconnected %s",
                            connection.getServerAddress()));
        }
    }

    /**
     * Takes effect on the next onRetry, onReconnected or reconnect call; it neither opens nor
     * closes the connection.
     */
    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

}
