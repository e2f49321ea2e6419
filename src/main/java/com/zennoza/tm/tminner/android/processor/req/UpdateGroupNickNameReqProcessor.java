package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import java.util.Map;

/**
 * Sets the user's nickname in a group.
 */
public class UpdateGroupNickNameReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        send(MessageType2.REQ_UpdateGroupNickName.getValue(), Messages.UpdateGroupNickNameReq.newBuilder()
                .setGroupId((String) data.get("groupId")).setNickName((String) data.get("nickName")).build());
        return super.execute(data);
    }
}
