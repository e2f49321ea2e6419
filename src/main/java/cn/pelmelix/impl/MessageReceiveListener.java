package cn.pelmelix.impl;

import cn.pelmelix.model.TMXyzMessage;

/**
 * Set by the host app: told of each message that comes in, system notices flagged.
 */
public interface MessageReceiveListener {

    void onMessageReceived(TMXyzMessage msg, boolean systemMsg);
}
