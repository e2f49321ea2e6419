package com.tm.support.mic.tmsupmicsdk.biz.record.bean;

/** The message box's answer to its auth call: the token the list calls send. */
public class MsgBoxTokenRsp {
    private int code;
    private String msgBoxToken;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsgBoxToken() {
        return msgBoxToken;
    }

    public void setMsgBoxToken(String msgBoxToken) {
        this.msgBoxToken = msgBoxToken;
    }
}
