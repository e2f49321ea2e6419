package com.zennoza.tm.tminner.android.pojo.conversation;

/** A request for a chat's messages older than the timestamp: the user, the chat and its type. */
public class LoadMessage {
    private final String userId;
    private final String chatId;
    private final long timestamp;
    private final int chatType;

    public LoadMessage(String userId, String chatId, long timestamp, int chatType) {
        this.userId = userId;
        this.chatId = chatId;
        this.timestamp = timestamp;
        this.chatType = chatType;
    }

    public String getUserId() {
        return userId;
    }

    public String getChatId() {
        return chatId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getChatType() {
        return chatType;
    }
}
