package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Rtc;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for the hours a user (the chat's, or the user's own) takes calls; the answer is UserRtcAcceptableRsp.
 */
public class UserRtcAcceptableReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        send(MessageType2.REQ_RTC_ACCEPTABLE.getValue(), Rtc.UserRtcAcceptableReq.newBuilder().setUserId(userId).build());
        return super.execute(userId);
    }
}
