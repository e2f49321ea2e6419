package cn.pelmelix.impl;

/**
 * Actions of the links in the chat's notices.
 */
public interface MessageActionCallback {

    /** Asks for a service again after the last one ended. */
    void applyNewService();
}
