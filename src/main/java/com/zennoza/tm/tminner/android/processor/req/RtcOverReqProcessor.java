package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Rtc;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

import java.util.Map;

/**
 * Tells the server how a call ended: its room, its sides, its RtcState and length in seconds, voice (rtcType 1, the
 * default) or video (0), and the page it was made from (ext). The server keeps it as a call message of the chat.
 */
public class RtcOverReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> call) {
        send(MessageType2.NEQ_RTC_OVER.getValue(), Rtc.RtcOverReq.newBuilder()
                .setRoomId(text(call, "roomId")).setFromUserId(text(call, "fromUserId"))
                .setAccountId(text(call, "accountId")).setTargetId(text(call, "targetId"))
                .setToUserName(text(call, "toUserName")).setExt(text(call, "ext"))
                .setState(number(call, "state", 0)).setDuration(number(call, "duration", 0))
                .setRtcType(number(call, "rtcType", 1)).build());
        return super.execute(call);
    }

    private static String text(Map<String, Object> call, String key) {
        return call.get(key) == null ? "" : (String) call.get(key);
    }

    private static int number(Map<String, Object> call, String key, int absent) {
        return call.get(key) == null ? absent : ((Number) call.get(key)).intValue();
    }
}
