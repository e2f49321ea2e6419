package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The "EmployeeIdReq" request. Its protocol body is not written in this build: the call is taken and nothing is sent.
 */
public class EmployeeIdReqProcessor extends BaseProcessor<Object, Void> {
}
