package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The "DeleteScheduleReq" request. Its protocol body is not written in this build: the call is taken and nothing is sent.
 */
public class DeleteScheduleReqProcessor extends BaseProcessor<Object, Void> {
}
