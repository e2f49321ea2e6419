package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import greendao.gen.Conversation;
import java.util.Map;

/**
 * Pins a conversation to the top of the list, or unpins it.
 */
public class UpdateTopStatusReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        int type = (Integer) data.get("sessionType");
        String contactId = (String) data.get("sessionId");
        int top = (Integer) data.get("top");
        Conversation conversation = getConversationService().isExitChatContact(currentUserId(), contactId, type);
        if (conversation != null) {
            conversation.setTop(top);
            getConversationService().addOrUpdate(conversation);
            conversationHelper.updateConversation(type, contactId);
        }
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_UPDATE_TOP_STATUS.getValue(), Messages.UpdateTopStatusReq.newBuilder()
                    .setType(Messages.RecentContactType.forNumber(type)).setContactId(contactId).setTop(top).build());
        }
        return super.execute(data);
    }
}
