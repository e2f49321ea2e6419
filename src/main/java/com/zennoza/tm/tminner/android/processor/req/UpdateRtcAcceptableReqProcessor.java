package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Rtc;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

import java.util.Map;

/**
 * Sets the hours the user takes calls: all day ("open"), or from "channel" to "extra" (the start and end times, as
 * MTSDKService names them); the answer is UpdateRtcAcceptableRsp.
 */
public class UpdateRtcAcceptableReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> hours) {
        send(MessageType2.REQ_UPDATE_RTC_ACCEPT.getValue(), Rtc.UpdateRtcAcceptableReq.newBuilder()
                .setAllDay((Boolean) hours.get("open")).setStartTime((String) hours.get("channel"))
                .setEndTime((String) hours.get("extra")).build());
        return super.execute(hours);
    }
}
