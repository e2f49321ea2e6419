package com.zennoza.tm.tminner.android.processor.msg;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * Receives "KeyboardInputMessage". Its protocol body is not written in this build: the packet is dropped.
 */
public class KeyboardInputMessageProcessor extends BaseProcessor {
}
