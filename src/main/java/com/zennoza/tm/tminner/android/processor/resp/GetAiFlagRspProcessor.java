package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * A member's AI reception: notice 3058 {domainUserId, flag (the AI answers for them), serviceEnable (they may have it)}.
 */
public class GetAiFlagRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.GetAIFlagRsp rsp = Messages.GetAIFlagRsp.parseFrom(protocol.getBody());
        Map<String, Object> flag = new HashMap<>();
        flag.put("domainUserId", rsp.getDomainUserId());
        flag.put("flag", rsp.getFlag());
        flag.put("serviceEnable", rsp.getServiceEnable());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3058, flag)));
    }
}
