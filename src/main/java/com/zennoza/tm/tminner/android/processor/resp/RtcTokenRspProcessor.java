package com.zennoza.tm.tminner.android.processor.resp;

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
 * The room for a call: posted as notice 1091 {rtcToken, roomId, allowed} to the chat that asked.
 */
public class RtcTokenRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Rtc.RtcTokenRsp rsp = Rtc.RtcTokenRsp.parseFrom(protocol.getBody());
        Map<String, Object> room = new HashMap<>();
        room.put("rtcToken", rsp.getRtcToken());
        room.put("roomId", rsp.getRoomId());
        room.put("allowed", rsp.getAllowed());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(1091, room)));
    }
}
