package com.prirator.tm.components.oneway;

import com.prirator.tm.components.oneway.net.ConnectionStatusListener;

import java.util.concurrent.ScheduledExecutorService;

import p3.CodecFactory;

/**
 * Settings of a OneWayConnection.
 */
public class OneWayConfig {

    private FrameMode frameMode;
    private ScheduledExecutorService scheduledExecutor;
    private boolean reconnectEnabled;
    private long requestTimeout;
    private ConnectionStatusListener statusListener;
    private boolean sslEnabled;
    private boolean shortConnection;
    private long connectTimeout;
    private int idleTimeoutSeconds;
    private CodecFactory codec;
    private ExtraParam extraParam;

    public FrameMode getFrameMode() {
        return frameMode;
    }

    public void setFrameMode(FrameMode frameMode) {
        this.frameMode = frameMode;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    public void setScheduledExecutor(ScheduledExecutorService scheduledExecutor) {
        this.scheduledExecutor = scheduledExecutor;
    }

    public boolean isReconnectEnabled() {
        return reconnectEnabled;
    }

    public void setReconnectEnabled(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(long requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public ConnectionStatusListener getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(ConnectionStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public void setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    public boolean isShortConnection() {
        return shortConnection;
    }

    public void setShortConnection(boolean shortConnection) {
        this.shortConnection = shortConnection;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getIdleTimeoutSeconds() {
        return idleTimeoutSeconds;
    }

    public void setIdleTimeoutSeconds(int idleTimeoutSeconds) {
        this.idleTimeoutSeconds = idleTimeoutSeconds;
    }

    public CodecFactory getCodec() {
        return codec;
    }

    public void setCodec(CodecFactory codec) {
        this.codec = codec;
    }

    public ExtraParam getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(ExtraParam extraParam) {
        this.extraParam = extraParam;
    }
}
