package com.zennoza.tm.tminner.network.nio;

/**
 * Told by AsyncContentManager when a sync request or a connect attempt has timed out.
 */
public interface TimeOutListener {
    void doSyncTimeOut();

    void onContinueConnect();
}
