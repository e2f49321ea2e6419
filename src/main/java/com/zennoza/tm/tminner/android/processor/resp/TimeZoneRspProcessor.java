package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import java.util.HashMap;
import java.util.Map;

/**
 * A user's local time offset in hours (-99 not known): the user's own is kept (MTCoreData.offset); every one is posted as
 * notice 3030 {targetId, offset}.
 */
public class TimeZoneRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.TimeZoneRsp rsp = Messages.TimeZoneRsp.parseFrom(protocol.getBody());
        if (rsp.getUserId().equals(currentUserId())) {
            MTCoreData.getDefault().offset = rsp.getOffset();
        }
        Map<String, Object> time = new HashMap<>();
        time.put("targetId", rsp.getUserId());
        time.put("offset", rsp.getOffset());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3030, time)));
    }
}
