package com.zennoza.tm.tminner.android.processor.req;

/**
 * The fetch of official account messages as MessageType2 registers it.
 */
public class FetchOfficialAccountReq extends FetchOfficialAccountReqProcessor {
}
