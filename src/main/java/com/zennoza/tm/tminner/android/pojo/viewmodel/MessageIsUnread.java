package com.zennoza.tm.tminner.android.pojo.viewmodel;

/** Which received messages count as unread: those of the chat types the unread count reads (as PersonMessageService counts them). */
public class MessageIsUnread {
    private static final int[] UNREAD_TYPES = {0, 1, 7, 34};

    /** 1 when a message of msgType from fromUserId counts as unread for userId, else 0. */
    public static int isMessageShouldInUnread(String userId, String fromUserId, int msgType) {
        if (userId == null || userId.equals(fromUserId)) {
            return 0;
        }
        for (int type : UNREAD_TYPES) {
            if (type == msgType) {
                return 1;
            }
        }
        return 0;
    }
}
