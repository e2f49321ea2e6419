package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.req.CreateGroupData;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;

/**
 * Creates a group with its first members (CreateGroupRsp answers).
 */
public class CreateGroupReqProcessor extends BaseProcessor<CreateGroupData, Void> {

    @Override
    public Void execute(CreateGroupData data) {
        Messages.CreateGroupReq.Builder builder = Messages.CreateGroupReq.newBuilder()
                .setGroupName(data.getGroupName() == null ? "" : data.getGroupName());
        if (data.getGroupCategory() != null) builder.setGroupCategory(data.getGroupCategory());
        if (data.getList() != null) builder.addAllUserIds(data.getList());
        if (data.getGroupDiviedId() != null) builder.setGroupDivideId(data.getGroupDiviedId());
        sendWithTask(MessageType2.REQ_CREATE_GROUP.getValue(), builder.build(),
                new RequestTask<>(MessageType2.REQ_CREATE_GROUP.getValue(), data));
        return super.execute(data);
    }

    @Override
    public void onTimeout(CreateGroupData data) {
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(9132)));
    }
}
