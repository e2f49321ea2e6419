package com.zennoza.tm.tminner.android.processor;

import com.zennoza.tm.tminner.mtcore.IMidUpdateConversation;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;

/**
 * Refreshes one conversation of the screens' list (contact type 0 a person, 1 a group) after its contact or last
 * message changed.
 */
public class ConversationHelper {
    private static final ConversationHelper instance = new ConversationHelper();

    public static ConversationHelper getInstance() {
        return instance;
    }

    public boolean updateConversation(int contactType, String contactId) {
        IMidUpdateConversation conversations = MTDtManager.getDefault().getMidUpdateConversation();
        return conversations != null && contactId != null && conversations.updateConversation(contactType, contactId);
    }
}
