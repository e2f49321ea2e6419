package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.Friend;

/**
 * The friend's no-disturb setting was changed: stored, notice 3016 with the friend's id; refused, notice 3015.
 */
public class UpdateFriendNoDisturbRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.UpdateFriendNoDisturbRsp rsp = Messages.UpdateFriendNoDisturbRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        AsyncContentManager.getInstance().removeRequest("UpdateFriendNoDisturbReq");
        Friend friend = friendService().getFriend(currentUserId(), rsp.getFriendUserId());
        if (rsp.getCode() != 0 || friend == null) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3015)));
            return;
        }
        friend.setNoDisturb(rsp.getNoDisturbSetting() == Messages.Enable.ENABLE);
        friendService().addOrUpdate(friend);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(rsp.getFriendUserId(), 3016)));
    }
}
