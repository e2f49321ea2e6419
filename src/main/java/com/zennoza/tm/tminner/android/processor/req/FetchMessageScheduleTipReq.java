package com.zennoza.tm.tminner.android.processor.req;

/**
 * The fetch of schedule tips as MessageType2 registers it.
 */
public class FetchMessageScheduleTipReq extends FetchMessageScheduleTipReqProcessor {
}
