package com.zennoza.tm.tminner.android.processor.req;

/**
 * The fetch of person messages as MessageType2 registers it.
 */
public class FetchMessagesReq extends FetchMessagesReqProcessor {

}
