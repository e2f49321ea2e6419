package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "LocalFetchMergeInquiryProcessor" step. Not written in this build: the call does nothing.
 */
public class LocalFetchMergeInquiryProcessor extends BaseProcessor<Object, Void> {
}
