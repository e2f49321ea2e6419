/*
 * Builds a group-member removal request from the group id and the full list of user ids and sends
 * it. It then registers a RequestTask that keeps the request data. It sends without checking the
 * connection first.
 */
package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.pojo.req.DeleteGroupUserData;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

/**
 * DeleteGroupUserProcessor
 * <p>
 * 删除群成员请求
 */

public class DeleteGroupUserProcessor extends BaseProcessor<DeleteGroupUserData, Void> {

    @Override
    public Void execute(DeleteGroupUserData data) {

        Messages.DeleteGroupUserReq.Builder builder = Messages.DeleteGroupUserReq.newBuilder();
        builder.setGroupId(data.getGroupId());
        builder.addAllUserIds(data.getIds());
        MessageType2 messageType = MessageType2.REQ_DELETE_GROUP_USER;
        send(messageType.getValue(),
                builder.build());

        // The time arguments are 30 and 30. The task is created after send, so an exception from
        // send leaves no task registered.
        RequestTask<DeleteGroupUserData> task = new RequestTask<>(messageType.getValue(),
                30,
                30, 1, data);

        // Stored in the shared AsyncContentManager under a fixed string key.
        AsyncContentManager.getInstance().addTask("CreateGroupReq", task);
        return super.execute(data);
    }

    /**
     * Adds nothing to the base timeout handling: no notice is posted.
     */
    @Override
    public void onTimeout(DeleteGroupUserData request) {
        super.onTimeout(request);
    }
}
