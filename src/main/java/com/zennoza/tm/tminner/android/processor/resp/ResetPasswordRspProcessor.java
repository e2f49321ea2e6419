package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * Receives "ResetPasswordRsp". Its protocol body is not written in this build: the packet is dropped.
 */
public class ResetPasswordRspProcessor extends BaseProcessor {
}
