/*
 * Sends a delete-friend request for the given friend user id. When the socket is down, the
 * reconnect has not succeeded, or building or sending throws, it posts an UNKNOWN notice instead,
 * carrying a MessageModel with the id and code 4003. It registers no RequestTask of its own.
 */
package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import com.prirator.frame.common.util.Logger;

/**
 * 删除好友
 *
 */

public class DeleteFriendProcessor extends BaseProcessor<String, Void> {

    private final Logger logger = new Logger(getClass().getSimpleName());

    @Override
    public Void execute(String request) {

        // Both a live connection and a successful reconnect are needed. Either one missing gives
        // the same 4003 notice as a thrown exception, so callers see a single failure path.
        if (!getConnection().isConnected() || !MTCoreService.isReconnectSuccess()) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(request, 4003)));
        } else {
            try {
                Messages.DeleteFriendReq.Builder builder = Messages.DeleteFriendReq.newBuilder();
                builder.setFriendUserId(request);
                send(MessageType2.REQ_DELFRIEND.getValue(), builder.build());
            } catch (Exception e) {
                e.printStackTrace();
                logger.logException(e);
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(request, 4003)));
            }
        }

        // Reached on every path, including both failure paths.
        return super.execute(request);
    }

}
