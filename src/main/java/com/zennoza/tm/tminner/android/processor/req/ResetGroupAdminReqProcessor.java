package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.req.AddGroupAdminData;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Makes members admins of a group, or no longer admins (SetGroupAdminRsp answers).
 */
public class ResetGroupAdminReqProcessor extends BaseProcessor<AddGroupAdminData, Void> {

    @Override
    public Void execute(AddGroupAdminData data) {
        send(MessageType2.REQ_ADD_GROUP_ADMIN.getValue(), Messages.SetGroupAdminReq.newBuilder()
                .setGroupId(data.getGroupId()).addAllUserIds(data.getUserIds()).setAdmin(data.isAdmin()).build());
        return super.execute(data);
    }
}
