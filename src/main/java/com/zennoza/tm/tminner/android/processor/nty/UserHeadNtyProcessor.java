package com.zennoza.tm.tminner.android.processor.nty;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;

import greendao.gen.Friend;

/**
 * A member set a new picture: the stored contact and the member's model take it, and the chat (122, the model) and
 * the conversation list (1056, the member's id) are told. The user's own picture answers the user's UserHeadReq.
 */
public class UserHeadNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.UserHeadNty nty = Messages.UserHeadNty.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), nty);
        String userId = nty.getUserId();
        if (userId.equals(currentUserId())) {
            return;
        }
        Friend stored = MTCoreData.getDefault().getFriendByFriendUid(currentUserId(), userId);
        if (stored != null) {
            setHead(stored, nty);
            friendService().addOrUpdate(stored);
        }
        FriendModel model = MTCoreData.getDefault().getFriendModelByfid(userId);
        setHead(model.getFriend(), nty);
        MTDtManager.getDefault().addOrUpdateFriendInfoModel(userId, model);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(122, model)));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(1056, userId)));
    }

    private static void setHead(Friend friend, Messages.UserHeadNty nty) {
        friend.setUserHeadType((long) nty.getUserHeadTypeValue());
        friend.setUserHeadId(nty.getUserHeadId());
        friend.setUserAvatarUrl(nty.getUserAvatarUrl());
    }
}
