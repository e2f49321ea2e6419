package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * The friend was deleted: dropped from the user's friends, notice 3017 with the friend's id; refused, notice 4003.
 */
public class DeleteFriendRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.DeleteFriendRsp rsp = Messages.DeleteFriendRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        if (rsp.getCode() != 0) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(rsp.getFriendUserId(), 4003)));
            return;
        }
        dropFriend(rsp.getFriendUserId());
    }

    /** Drops the friend and tells the screens (notice 3017); also for the server's DeleteFriendNty. */
    public void dropFriend(String friendUserId) {
        friendService().delete(currentUserId(), friendUserId);
        conversationHelper.updateConversation(0, friendUserId);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(friendUserId, 3017)));
    }
}
