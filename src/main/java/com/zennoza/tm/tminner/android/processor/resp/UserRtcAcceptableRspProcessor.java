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
 * The hours a user takes calls: posted as notice 3031 {targetUserId, allDay, startTime, endTime}.
 */
public class UserRtcAcceptableRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Rtc.UserRtcAcceptableRsp rsp = Rtc.UserRtcAcceptableRsp.parseFrom(protocol.getBody());
        Map<String, Object> hours = new HashMap<>();
        hours.put("targetUserId", rsp.getUserId());
        hours.put("allDay", rsp.getAllDay());
        hours.put("startTime", rsp.getStartTime());
        hours.put("endTime", rsp.getEndTime());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3031, hours)));
    }
}
