package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * Members were removed from a group: their membership goes and the group is refreshed.
 */
public class DeleteGroupUserRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.DeleteGroupUserRsp rsp = Messages.DeleteGroupUserRsp.parseFrom(protocol.getBody());
        AsyncContentManager.getInstance().removeTask("CreateGroupReq");
        if (rsp.getCode() != 0) {
            return;
        }
        for (String member : rsp.getUserIdsList()) {
            groupUserService().delete(currentUserId(), rsp.getGroupId(), member);
        }
        conversationHelper.updateConversation(1, rsp.getGroupId());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(rsp.getGroupId(), 1060)));
    }
}
