package com.zennoza.tm.tminner.android.processor;

/**
 * Handler of the cmds this SDK does not know or has disabled: the packet is dropped.
 */
public class DefaultMessageProcessor extends BaseProcessor<Object, Void> {
}
