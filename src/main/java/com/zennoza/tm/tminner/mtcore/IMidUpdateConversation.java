package com.zennoza.tm.tminner.mtcore;

/**
 * The screens' conversation list, refreshed by the SDK when a conversation's contact or last message changes.
 */
public interface IMidUpdateConversation {
    /** Refreshes the conversation (contact type 0 a person, 1 a group); false when the list doesn't hold it. */
    boolean updateConversation(int type, String id);

    void setConversationWindowOpen(Integer contactType, String contactId, boolean open);
}
