package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The "HistoryRecentContactsReq" request. Its protocol body is not written in this build: the call is taken and nothing is sent.
 */
public class HistoryRecentContactsReqProcessor extends BaseProcessor<Object, Void> {
}
