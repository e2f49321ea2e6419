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
 * Someone waits in the user's room, or no longer does: posted as notice 3028 {expoId, fromDomainUserId, headUrl,
 * nickname, status}.
 */
public class RoomWaitingStatusNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Rtc.RoomWaitingStatusNty nty = Rtc.RoomWaitingStatusNty.parseFrom(protocol.getBody());
        Map<String, Object> waiting = new HashMap<>();
        waiting.put("expoId", nty.getExpoId());
        waiting.put("fromDomainUserId", nty.getFromDomainUserId());
        waiting.put("headUrl", nty.getHeadUrl());
        waiting.put("nickname", nty.getNickname());
        waiting.put("status", nty.getStatus());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3028, waiting)));
    }
}
