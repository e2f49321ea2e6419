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
    private String fromDomainUserId;
    private String toDomainUserId;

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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgMeta(String msgMeta) {
        this.msgMeta = msgMeta;
    }

    public void setRevokeFlag(int revokeFlag) {
        this.revokeFlag = revokeFlag;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSvrMsgId(String svrMsgId) {
        this.svrMsgId = svrMsgId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public void setExtra(Integer extra) {
        this.extra = extra;
    }

    public String getFromDomainUserId() {
        return fromDomainUserId;
    }

    public void setFromDomainUserId(String fromDomainUserId) {
        this.fromDomainUserId = fromDomainUserId;
    }

    public String getToDomainUserId() {
        return toDomainUserId;
    }

    public void setToDomainUserId(String toDomainUserId) {
        this.toDomainUserId = toDomainUserId;
    }
}
