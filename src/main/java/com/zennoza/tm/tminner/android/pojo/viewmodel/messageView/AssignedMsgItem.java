package com.zennoza.tm.tminner.android.pojo.viewmodel.messageView;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;

/**
 * A message of a conversation handed from one follower to another.
 */
public class AssignedMsgItem {
    private String svrMsgId;
    private String msg;
    private String msgMeta;
    private Messages.MessageType msgType;
    private long timestamp;
    private String fromDomainUserId;
    private String toDomainUserId;
    private int virusStatus;

    public String getSvrMsgId() {
        return svrMsgId;
    }

    public void setSvrMsgId(String svrMsgId) {
        this.svrMsgId = svrMsgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgMeta() {
        return msgMeta;
    }

    public void setMsgMeta(String msgMeta) {
        this.msgMeta = msgMeta;
    }

    public Messages.MessageType getMsgType() {
        return msgType;
    }

    public void setMsgType(Messages.MessageType msgType) {
        this.msgType = msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public int getVirusStatus() {
        return virusStatus;
    }

    public void setVirusStatus(int virusStatus) {
        this.virusStatus = virusStatus;
    }
}
