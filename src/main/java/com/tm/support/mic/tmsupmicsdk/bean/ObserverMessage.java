package com.tm.support.mic.tmsupmicsdk.bean;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

/** A message handed to the chat screens' observers: type 0 a new one, 1 a changed one, with the chat it belongs to (the group, the contact or the official account). */
public class ObserverMessage {
    private final int type;
    private final MessageInfo msg;
    private String mChatId;

    public ObserverMessage(int type, MessageInfo msg) {
        this(type, msg, null);
    }

    public ObserverMessage(int type, MessageInfo msg, String mChatId) {
        this.type = type;
        this.msg = msg;
        this.mChatId = mChatId;
    }

    public int getType() {
        return type;
    }

    public MessageInfo getMsg() {
        return msg;
    }

    public String getmChatId() {
        return mChatId;
    }

    public void setmChatId(String mChatId) {
        this.mChatId = mChatId;
    }
}
