package com.tm.support.mic.tmsupmicsdk.bean;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

import java.util.List;

/** A loaded page of a chat's messages, the position to show, and whose chat it is. */
public class MsgListPos {
    private final int position;
    private final List<MessageInfo> msgList;
    private final String myId;

    public MsgListPos(int position, List<MessageInfo> msgList, String myId) {
        this.position = position;
        this.msgList = msgList;
        this.myId = myId;
    }

    public int getPosition() {
        return position;
    }

    public List<MessageInfo> getMsgList() {
        return msgList;
    }

    public String getMyId() {
        return myId;
    }
}
