package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * A group was created: stored and shown as GroupInfoRsp does, then the screens told (code 9131, 9132 when it failed).
 */
public class CreateGroupRspProcessor extends GroupInfoRspProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.CreateGroupRsp rsp = Messages.CreateGroupRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        if (rsp.getCode() != 0) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(9132)));
            return;
        }
        super.handleResponse(new TMProtocol(protocol.getHead(), rsp.getGroup().toByteArray()));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(9131, rsp.getGroup().getGroupId())));
    }
}
