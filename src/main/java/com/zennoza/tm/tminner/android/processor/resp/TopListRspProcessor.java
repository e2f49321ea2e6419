package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

import greendao.gen.Conversation;

import java.util.HashSet;
import java.util.Set;

/**
 * The conversations the user pinned, as the server keeps them: each is pinned, any other pinned one unpinned, and the
 * list is sorted again (3070).
 */
public class TopListRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.TopListRsp rsp = Messages.TopListRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        Set<String> pinned = new HashSet<>();
        for (Messages.RecentContact contact : rsp.getRecentContactsList()) {
            pinned.add(contact.getTypeValue() + ":" + contact.getContactId());
            pin(contact.getTypeValue(), contact.getContactId(), contact.getTop());
        }
        for (Conversation conversation : getConversationService().getConversations(currentUserId())) {
            Integer top = conversation.getTop();
            if (top != null && top == 1 && !pinned.contains(conversation.getRecentContactType() + ":" + conversation.getRecentId())) {
                pin(conversation.getRecentContactType(), conversation.getRecentId(), 0);
            }
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3070)));
    }

    /** Sets a conversation's top (1 pinned, 0 not), stored and in the loaded list. */
    void pin(int type, String contactId, int top) {
        Conversation conversation = getConversationService().isExitChatContact(currentUserId(), contactId, type);
        if (conversation != null) {
            conversation.setTop(top);
            getConversationService().addOrUpdate(conversation);
        }
        ConversationInfoModel model = MTCoreData.getDefault().getAllConversationInfoModel().getConversionVmByRecentId(contactId, type);
        if (model != null) {
            model.getConversation().setTop(top);
        }
    }
}
