package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Rtc;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks the server for a room to call a user in (the chat's user id); the answer is RtcTokenRsp.
 */
public class RtcTokenReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        send(MessageType2.REQ_RTC_TOKEN.getValue(), Rtc.RtcTokenReq.newBuilder().setUserId(userId).build());
        return super.execute(userId);
    }
}
