package com.zennoza.tm.tminner.network;

import io.reactivex.ObservableEmitter;

/**
 * State of the TCP service's connect attempts: the attempt in progress (its emitter) and how many were tried.
 */
class ReconnectHolder {
    private ObservableEmitter<Integer> emitter;
    private int tryTimes;

    synchronized void setEmitter(ObservableEmitter<Integer> emitter) {
        this.emitter = emitter;
    }

    synchronized boolean isOnConnect() {
        return emitter != null && !emitter.isDisposed();
    }

    synchronized int getTryTimes() {
        return tryTimes;
    }

    synchronized void increaseTryTimes() {
        tryTimes++;
    }

    synchronized void reset() {
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onComplete();
        }
        emitter = null;
        tryTimes = 0;
    }
}
