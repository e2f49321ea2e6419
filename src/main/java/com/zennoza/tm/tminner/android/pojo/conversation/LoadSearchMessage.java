package com.zennoza.tm.tminner.android.pojo.conversation;

/** A request for a chat's messages from a found message's time (timeStampT) up to the first one shown (timeStampF). */
public class LoadSearchMessage {
    private final String userId;
    private final String chatId;
    private final long timeStampT;
    private final long timeStampF;
    private final int chatType;

    public LoadSearchMessage(String userId, String chatId, long timeStampT, long timeStampF, int chatType) {
        this.userId = userId;
        this.chatId = chatId;
        this.timeStampT = timeStampT;
        this.timeStampF = timeStampF;
        this.chatType = chatType;
    }

    public String getUserId() {
        return userId;
    }

    public String getChatId() {
        return chatId;
    }

    public long getTimeStampT() {
        return timeStampT;
    }

    public long getTimeStampF() {
        return timeStampF;
    }

    public int getChatType() {
        return chatType;
    }
}
