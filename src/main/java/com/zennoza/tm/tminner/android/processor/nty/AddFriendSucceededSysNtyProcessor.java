package com.zennoza.tm.tminner.android.processor.nty;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.resp.FriendInfoRspProcessor;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * The other side agreed to the user's friend request (or, in the notice that extends this, took the user without
 * one): the new friend is stored, the contacts are told (302) and the search screen says so (502, the friend's id).
 */
public class AddFriendSucceededSysNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.FriendInfoRsp friend = Messages.AddFriendSucceededSysNty.parseFrom(protocol.getBody()).getFriend();
        ((FriendInfoRspProcessor) MessageType2.RSP_FriendInfo.getProcessor()).store(friend);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(302)));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(502, friend.getUser().getUserId())));
    }
}
