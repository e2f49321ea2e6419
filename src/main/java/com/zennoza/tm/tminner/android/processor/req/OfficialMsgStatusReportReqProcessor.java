package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The "OfficialMsgStatusReportReq" request. Its protocol body is not written in this build: the call is taken and nothing is sent.
 */
public class OfficialMsgStatusReportReqProcessor extends BaseProcessor<Object, Void> {
}
