package com.tm.support.mic.tmsupmicsdk.bean;

/** Asks the chat screen to load the original of a quoted message (type 1) by its server id. */
public class LoadOriginalMsg {
    private int mType;
    private String serverMsgId;

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getServerMsgId() {
        return serverMsgId;
    }

    public void setServerMsgId(String serverMsgId) {
        this.serverMsgId = serverMsgId;
    }
}
