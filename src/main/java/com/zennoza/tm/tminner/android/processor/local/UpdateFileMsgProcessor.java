package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "UpdateFileMsgProcessor" step. Not written in this build: the call does nothing.
 */
public class UpdateFileMsgProcessor extends BaseProcessor<Object, Void> {
}
