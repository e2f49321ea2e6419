package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import java.util.Map;

/**
 * Leaves a group: it goes from the user's groups and conversations.
 */
public class ExitGroupReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        String groupId = (String) data.get("groupId");
        send(MessageType2.REQ_EXIT_GROUP_RTC_ROOM.getValue(), Messages.ExitGroupReq.newBuilder().setGroupId(groupId).build());
        getGroupService().delete(currentUserId(), groupId);
        getConversationService().delete(currentUserId(), groupId, 1);
        MTCoreData.getDefault().getAllGroupDivideModel().removeGroup(groupId);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(groupId, 1060)));
        return super.execute(data);
    }
}
