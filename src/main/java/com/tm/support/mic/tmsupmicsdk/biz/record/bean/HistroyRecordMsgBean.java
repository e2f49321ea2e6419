package com.tm.support.mic.tmsupmicsdk.biz.record.bean;

/** A message of the chat history as the record search returns it. */
public class HistroyRecordMsgBean {
    private String msg;
    private String msgMeta;
    private int revokeFlag;
    private String fromUserId;
    private int msgType;
    private long timestamp;
    private String svrMsgId;
    private String toUserId;
    private String fromUserNickname;
    private Integer extra;

    public String getMsg() {
        return msg;
    }

    public String getMsgMeta() {
        return msgMeta;
    }

    public int getRevokeFlag() {
        return revokeFlag;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSvrMsgId() {
        return svrMsgId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public Integer getExtra() {
        return extra;
    }
}
