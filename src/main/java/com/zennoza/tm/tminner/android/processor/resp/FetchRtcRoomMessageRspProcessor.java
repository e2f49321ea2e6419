package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import greendao.gen.GroupMessageDB;
import mapper.GroupMapper;

/**
 * "FetchGroupMessageRsp": a page of a group's messages (oldest first), each stored once by its id; the newest becomes the
 * group conversation's last message, and while the server has more the next page is asked for.
 */
public class FetchRtcRoomMessageRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.FetchGroupMessageRsp rsp = Messages.FetchGroupMessageRsp.parseFrom(protocol.getBody());
        String userId = currentUserId();
        MessageInfo last = null;
        boolean added = false;
        for (Messages.GroupMessage message : rsp.getMessageList()) {
            GroupMessageDB stored = getGroupMessageService().findMessage(userId, message.getSvrMsgId());
            if (stored == null) {
                stored = getGroupMessageService().addOrUpdate(GroupMapper.toGroupMessage(message, userId));
                added = true;
            }
            last = GroupMapper.toMessageInfo(stored);
        }
        if (added && last != null) {
            MTDtManager.getDefault().updateLastMsg(rsp.getGroupId(), last, 1);
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(rsp.getGroupId(), 1064)));
        }
        if (rsp.getHasMore()) {
            MessageType2.RSP_FECTH_GROUP_MESSAGE_FOR_PART.getProcessor().process(rsp.getGroupId());
        }
    }
}
