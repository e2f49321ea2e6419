package com.zennoza.tm.tminner.android.processor.nty;

import com.prirator.tm.open.sdk.messages.protobuf.Rtc;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * An invitation to a call: posted as notice 1101 {roomId, fromUserId, rtcToken, ext, rtcType}, which opens the
 * incoming-call screen.
 */
public class RtcSysNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Rtc.RtcSysNty nty = Rtc.RtcSysNty.parseFrom(protocol.getBody());
        Map<String, Object> invite = new HashMap<>();
        invite.put("roomId", nty.getRoomId());
        invite.put("fromUserId", nty.getFromUserId());
        invite.put("rtcToken", nty.getRtcToken());
        invite.put("ext", nty.getExt());
        invite.put("rtcType", nty.getRtcType());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(1101, invite)));
    }
}
