package com.tm.support.mic.tmsupmicsdk.bean;

/** A call room's waiting notice: who waits (status 1) or stopped waiting (status 2) in which expo room. */
public class RtcRoomWaitingNty {
    private String expoId;
    private String fromDomainUserId;
    private String headUrl;
    private String nickname;
    private int status;

    public String getExpoId() {
        return expoId;
    }

    public void setExpoId(String expoId) {
        this.expoId = expoId;
    }

    public String getFromDomainUserId() {
        return fromDomainUserId;
    }

    public void setFromDomainUserId(String fromDomainUserId) {
        this.fromDomainUserId = fromDomainUserId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
