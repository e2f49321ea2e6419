package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import java.util.Map;

/**
 * Renames a group or changes its notice (GroupInfoRsp follows).
 */
public class UpdateGroupInfoReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        Messages.UpdateGroupInfoReq.Builder builder = Messages.UpdateGroupInfoReq.newBuilder().setGroupId((String) data.get("groupId"));
        if (data.get("groupName") != null) builder.setGroupName((String) data.get("groupName"));
        if (data.get("notice") != null) builder.setNotice((String) data.get("notice"));
        send(MessageType2.REQ_UPDATE_GROUP_INFO.getValue(), builder.build());
        return super.execute(data);
    }
}
