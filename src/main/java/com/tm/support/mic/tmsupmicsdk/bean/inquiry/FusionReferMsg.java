package com.tm.support.mic.tmsupmicsdk.bean.inquiry;

import java.io.Serializable;

/** A message of a fused (chat, inquiry and order) history as the server lists it; the message a FusionMsgBean quotes. */
public class FusionReferMsg implements Serializable {
    private String svrMsgId;
    private String msg;
    private String msgMeta;
    private String msgType;
    private long timestamp;
    private String fromDomainUserId;
    private String toDomainUserId;
    private boolean revoke;
    private int read;
    private int virusStatus;
    private Integer tmMsgStatus;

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

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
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

    public boolean isRevoke() {
        return revoke;
    }

    public void setRevoke(boolean revoke) {
        this.revoke = revoke;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getVirusStatus() {
        return virusStatus;
    }

    public void setVirusStatus(int virusStatus) {
        this.virusStatus = virusStatus;
    }

    public Integer getTmMsgStatus() {
        return tmMsgStatus;
    }

    public void setTmMsgStatus(Integer tmMsgStatus) {
        this.tmMsgStatus = tmMsgStatus;
    }
}
