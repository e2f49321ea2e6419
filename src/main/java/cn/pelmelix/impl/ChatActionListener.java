package cn.pelmelix.impl;

/**
 * The chat screen: takes the actions of the notices' links.
 */
public interface ChatActionListener extends MessageActionCallback {
}
