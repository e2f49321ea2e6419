package com.zennoza.tm.tminner.android.processor.nty;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.GroupUser;
import mapper.GroupMapper;

/**
 * Users joined a group: their membership is stored and the group refreshed.
 */
public class AddedGroupUserInfosNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.AddedGroupUserInfosNty nty = Messages.AddedGroupUserInfosNty.parseFrom(protocol.getBody());
        for (Messages.GroupUserInfoRsp info : nty.getGroupUserInfosList()) {
            GroupUser user = new GroupUser();
            GroupMapper.fillGroupUser(user, info);
            user.setUserId(currentUserId());
            groupUserService().addOrUpdateGroupUser(user);
        }
        conversationHelper.updateConversation(1, nty.getGroupId());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(nty.getGroupId(), 1060)));
    }
}
