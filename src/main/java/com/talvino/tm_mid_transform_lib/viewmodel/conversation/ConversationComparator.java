package com.talvino.tm_mid_transform_lib.viewmodel.conversation;

import java.util.Comparator;

/** Newest conversation first, by the time of its last message. */
public class ConversationComparator implements Comparator<ConversationVm> {
    @Override
    public int compare(ConversationVm conversationVm1, ConversationVm conversationVm2) {
        return Long.compare(conversationVm2.getConversation().getTimestamp(), conversationVm1.getConversation().getTimestamp());
    }
}
