package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.Friend;

/**
 * The friend was moved to the friend group (stored, notice 3016 with the friend's id) or not (notice 3014).
 */
public class MoveFriendToRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.MoveFriendToRsp rsp = Messages.MoveFriendToRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        Friend friend = friendService().getFriend(currentUserId(), rsp.getFriendUserId());
        if (rsp.getCode() != 0 || friend == null) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(rsp.getFriendUserId(), 3014)));
            return;
        }
        friend.setFriendGroupId(rsp.getFriendGroupId());
        friendService().addOrUpdate(friend);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(rsp.getFriendUserId(), 3016)));
    }
}
