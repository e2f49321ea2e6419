package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "RefreshUploadFileProcessor" step. Not written in this build: the call does nothing.
 */
public class RefreshUploadFileProcessor extends BaseProcessor<Object, Void> {
}
