package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The "SchedulesReq" request. Its protocol body is not written in this build: the call is taken and nothing is sent.
 */
public class SchedulesReqProcessor extends BaseProcessor<Object, Void> {
}
