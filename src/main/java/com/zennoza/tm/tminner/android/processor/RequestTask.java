package com.zennoza.tm.tminner.android.processor;

/**
 * A request waiting for its answer: its cmd, how long it may wait (seconds), how often it may be sent again, and its data.
 */
public class RequestTask<T> {
    public final String cmd;
    public final int timeout;
    public final int retryTimeout;
    public int retryTimes;
    public final T data;
    public long startTime = System.currentTimeMillis();

    public RequestTask(String cmd, int timeout, int retryTimeout, int retryTimes, T data) {
        this.cmd = cmd;
        this.timeout = timeout;
        this.retryTimeout = retryTimeout;
        this.retryTimes = retryTimes;
        this.data = data;
    }

    public RequestTask(String cmd, T data) {
        this(cmd, 30, 30, 1, data);
    }

    public boolean isExpired(long now) {
        return now - startTime >= timeout * 1000L;
    }
}
