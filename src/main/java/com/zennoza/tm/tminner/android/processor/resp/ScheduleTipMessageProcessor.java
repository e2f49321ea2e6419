package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * Receives "ScheduleTipMessage". Its protocol body is not written in this build: the packet is dropped.
 */
public class ScheduleTipMessageProcessor extends BaseProcessor {
}
