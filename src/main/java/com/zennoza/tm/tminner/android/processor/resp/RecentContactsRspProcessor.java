package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.Conversation;

/**
 * The user's conversations from the server: stored, then the list is loaded again and the pins asked for.
 */
public class RecentContactsRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.RecentContactsRsp rsp = Messages.RecentContactsRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        String userId = currentUserId();
        for (Messages.RecentContact contact : rsp.getRecentContactsList()) {
            int type = contact.getTypeValue();
            Conversation conversation = getConversationService().isExitChatContact(userId, contact.getContactId(), type);
            if (conversation == null) {
                conversation = new Conversation();
                conversation.setUserId(userId);
                conversation.setRecentId(contact.getContactId());
                conversation.setRecentContactType(type);
                conversation.setTimestamp(contact.getTimestamp());
            }
            conversation.setTop(contact.getTop());
            getConversationService().addOrUpdate(conversation);
        }
        MessageType2.filterDisabled(MessageType2.LOCAL_CONVERSATION).getProcessor().process(null);
        MessageType2.filterDisabled(MessageType2.REQ_TOP_LIST).getProcessor().process(null);
    }
}
