package com.zennoza.tm.tminner.android.processor.req;

/**
 * The fetch of device messages as MessageType2 registers it.
 */
public class FetchDeviceMessagesReq extends FetchDeviceMessagesReqProcessor {

}
