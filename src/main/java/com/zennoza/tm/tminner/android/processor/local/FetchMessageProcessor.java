package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "FetchMessageProcessor" step. Not written in this build: the call does nothing.
 */
public class FetchMessageProcessor extends BaseProcessor<Object, Void> {
}
