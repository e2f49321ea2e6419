package com.zennoza.tm.tminner.android.processor;

import com.zennoza.tm.tminner.network.nio.TimeOutListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Requests waiting for their answers, by name ("LoginReq") or by client sequence key; once started, a request left
 * unanswered past its timeout is dropped and its processor's onTimeout runs.
 */
public class AsyncContentManager {
    private static final AsyncContentManager instance = new AsyncContentManager();
    private final Map<String, RequestTask> tasks = new ConcurrentHashMap<>();
    private ScheduledExecutorService checker;
    private TimeOutListener timeOutListener;

    public static AsyncContentManager getInstance() {
        return instance;
    }

    public void setTimeOutListener(TimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    public synchronized void start() {
        if (checker == null) {
            checker = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "tm-request-timeout");
                thread.setDaemon(true);
                return thread;
            });
            checker.scheduleWithFixedDelay(this::checkTimeout, 1, 1, TimeUnit.SECONDS);
        }
    }

    void checkTimeout() {
        long now = System.currentTimeMillis();
        List<RequestTask> expired = new ArrayList<>();
        for (Map.Entry<String, RequestTask> entry : tasks.entrySet()) {
            if (entry.getValue().isExpired(now) && tasks.remove(entry.getKey(), entry.getValue())) {
                expired.add(entry.getValue());
            }
        }
        for (RequestTask task : expired) {
            onTimeout(task);
        }
    }

    @SuppressWarnings("unchecked")
    private void onTimeout(RequestTask task) {
        if ("Sync".equals(task.cmd)) {
            if (timeOutListener != null) {
                timeOutListener.doSyncTimeOut();
            }
            return;
        }
        try {
            MessageType2.fromValue(task.cmd).getProcessor().onTimeout(task.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void addTask(String key, RequestTask task) {
        tasks.put(key, task);
    }

    public void submit(String key, RequestTask task) {
        addTask(key, task);
    }

    public void putTask(String key, RequestTask task) {
        if (task != null) {
            addTask(key, task);
        }
    }

    public void addContent(String key, RequestTask task) {
        addTask(key, task);
    }

    public RequestTask getTask(String key) {
        return key == null ? null : tasks.get(key);
    }

    public RequestTask getRequest(String key) {
        return getTask(key);
    }

    public RequestTask getContent(String key) {
        return getTask(key);
    }

    public RequestTask removeTask(String key) {
        return key == null ? null : tasks.remove(key);
    }

    public RequestTask remove(String key) {
        return removeTask(key);
    }

    public RequestTask removeRequest(String key) {
        return removeTask(key);
    }

    public RequestTask removeContent(String key) {
        return removeTask(key);
    }

    public void clear() {
        tasks.clear();
    }
}
