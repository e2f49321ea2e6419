package com.zennoza.tm.tminner.android.processor.nty;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * Receives "ActiveStatusChangeNty". Its protocol body is not written in this build: the packet is dropped.
 */
public class ActiveStatusChangeNtyProcessor extends BaseProcessor {
}
