package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "localTopList" step. Not written in this build: the call does nothing.
 */
public class LocalTopListProcessor extends BaseProcessor<Object, Void> {
}
