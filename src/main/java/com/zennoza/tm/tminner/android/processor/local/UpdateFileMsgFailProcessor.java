package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "UpdateFileMsgFailProcessor" step. Not written in this build: the call does nothing.
 */
public class UpdateFileMsgFailProcessor extends BaseProcessor<Object, Void> {
}
