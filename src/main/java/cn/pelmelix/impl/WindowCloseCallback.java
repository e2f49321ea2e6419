package cn.pelmelix.impl;

/**
 * Set by the host app: told when the chat screen closes.
 */
public interface WindowCloseCallback {

    void onWindowClose(boolean closed);
}
