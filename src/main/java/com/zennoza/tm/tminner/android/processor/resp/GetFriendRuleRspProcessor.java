package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMValidateRule;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * How a user takes friend requests (0 anyone, 1 with a validation text, 2 no one): notice 1050 to the screen that asked.
 */
public class GetFriendRuleRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.GetFriendRuleRsp rsp = Messages.GetFriendRuleRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(1050, new TMValidateRule(rsp.getUserId(), rsp.getFriendRule()))));
    }
}
