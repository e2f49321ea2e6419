package com.zennoza.tm.tminner.android.pojo.sdkbean.conversation;

import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;

import com.zennoza.tm.tminner.util.ChatConfig;
import greendao.gen.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's conversation list, newest message first.
 */
public class AllConversationInfoModel implements AbstractModel {
    private final List<ConversationInfoModel> conversationList = Collections.synchronizedList(new ArrayList<>());

    public List<ConversationInfoModel> getConversationList() {
        return conversationList;
    }

    /** The conversation with the contact of the type (0 a person, 1 a group), or null. */
    public ConversationInfoModel getConversionVmByRecentId(String recentId, int type) {
        synchronized (conversationList) {
            for (ConversationInfoModel model : conversationList) {
                Conversation conversation = model.getConversation();
                if (recentId != null && recentId.equals(conversation.getRecentId())
                        && conversation.getRecentContactType() != null && conversation.getRecentContactType() == type) {
                    return model;
                }
            }
        }
        return null;
    }

    /** The first conversation of the contact type, or null. */
    public ConversationInfoModel getConversionVmByType(int type) {
        synchronized (conversationList) {
            for (ConversationInfoModel model : conversationList) {
                Integer contactType = model.getConversation().getRecentContactType();
                if (contactType != null && contactType == type) {
                    return model;
                }
            }
        }
        return null;
    }

    /** Puts the record in its conversation, or adds a conversation for it; returns that conversation. */
    public ConversationInfoModel updateConversionModel(Conversation conversation) {
        int type = conversation.getRecentContactType() == null ? 0 : conversation.getRecentContactType();
        synchronized (conversationList) { // found and added at once: two threads storing the same chat add it once
            ConversationInfoModel model = getConversionVmByRecentId(conversation.getRecentId(), type);
            if (model == null) {
                model = new ConversationInfoModel(conversation);
                conversationList.add(model);
            } else {
                model.setConversation(conversation);
            }
            sort();
            return model;
        }
    }

    /** The unread messages of all conversations but strangers'. */
    public int allUnreadCount() {
        int unread = 0;
        synchronized (conversationList) {
            for (ConversationInfoModel model : conversationList) {
                Integer type = model.getConversation().getRecentContactType();
                if (type == null || type != ChatConfig.UNKNOW_PERSON) {
                    unread += model.getUnread();
                }
            }
        }
        return unread;
    }

    public void sort() {
        synchronized (conversationList) {
            conversationList.sort((a, b) -> Long.compare(b.getConversation().getTimestamp(), a.getConversation().getTimestamp()));
        }
    }

    public void clear() {
        conversationList.clear();
    }
}
