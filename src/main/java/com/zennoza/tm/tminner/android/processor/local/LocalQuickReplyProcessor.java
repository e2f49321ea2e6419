package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "localQuickReply" step. Not written in this build: the call does nothing.
 */
public class LocalQuickReplyProcessor extends BaseProcessor<Object, Void> {
}
