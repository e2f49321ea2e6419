package com.tm.support.mic.tmsupmicsdk.bean;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

/** A message handed to the chat screens' observers: type 0 a new one, 1 a changed one, with its group for group chats. */
public class ObserverMessage {
    private final int type;
    private final MessageInfo msg;
    private final String groupId;

    public ObserverMessage(int type, MessageInfo msg) {
        this(type, msg, null);
    }

    public ObserverMessage(int type, MessageInfo msg, String groupId) {
        this.type = type;
        this.msg = msg;
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public MessageInfo getMsg() {
        return msg;
    }

    public String getGroupId() {
        return groupId;
    }
}
