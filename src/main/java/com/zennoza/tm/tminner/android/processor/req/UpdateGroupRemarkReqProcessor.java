package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import java.util.Map;

/**
 * Sets the user's own remark for a group.
 */
public class UpdateGroupRemarkReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        send(MessageType2.REQ_UPDATE_GROUP_REMARK.getValue(), Messages.UpdateGroupRemarkReq.newBuilder()
                .setGroupId((String) data.get("groupId")).setRemark((String) data.get("remark")).build());
        return super.execute(data);
    }
}
