package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import greendao.gen.Friend;
import mapper.GroupMapper;

/**
 * Stores one contact of the user.
 */
public class FriendInfoRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        store(Messages.FriendInfoRsp.parseFrom(protocol.getBody()));
    }

    /** Stores the contact and refreshes its conversation (also for the notices that bring a new friend). */
    public void store(Messages.FriendInfoRsp rsp) {
        Friend friend = new Friend();
        GroupMapper.fillFriend(friend, rsp.getUser());
        friend.setUserId(currentUserId());
        friend.setFriendGroupId(rsp.getFriendGroupId());
        friend.setRemark(rsp.getRemark());
        friend.setNoDisturb(rsp.getNoDisturb());
        friendService().addOrUpdate(friend);
        FriendModel friendModel = new FriendModel(friend);
        friendModel.setStatusList(rsp.getUser().getEquipmentsList());
        MTDtManager.getDefault().addOrUpdateFriendInfoModel(friend.getFriendUserId(), friendModel);
        conversationHelper.updateConversation(0, friend.getFriendUserId());
    }
}
