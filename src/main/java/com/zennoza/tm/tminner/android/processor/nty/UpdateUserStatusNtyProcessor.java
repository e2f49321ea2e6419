package com.zennoza.tm.tminner.android.processor.nty;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * Receives "UpdateUserStatusNty". Its protocol body is not written in this build: the packet is dropped.
 */
public class UpdateUserStatusNtyProcessor extends BaseProcessor {
}
