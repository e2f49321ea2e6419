package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;

import java.util.Map;

/**
 * Moves the friend ("userId") into the friend group "targetId" (the blacklist is one); MoveFriendToRsp answers.
 * Offline, nothing is sent and notice 3014 tells the screens.
 */
public class MoveFriendToReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> request) {
        String friendUserId = (String) request.get("userId");
        if (!getConnection().isConnected()) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(friendUserId, 3014)));
            return super.execute(request);
        }
        send(MessageType2.REQ_MOVE_FRIEND_TO.getValue(), Messages.MoveFriendToReq.newBuilder()
                .setFriendUserId(friendUserId).setFriendGroupId((String) request.get("targetId")).build());
        return super.execute(request);
    }
}
