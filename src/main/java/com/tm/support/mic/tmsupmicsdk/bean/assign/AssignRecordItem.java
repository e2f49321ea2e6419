package com.tm.support.mic.tmsupmicsdk.bean.assign;

/** One step of a chat's assignment history: who handed the chat on, to whom, and when. */
public class AssignRecordItem {
    private String fromDomainUserId;
    private String toDomainUserId;
    private long assignTime;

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

    public long getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(long assignTime) {
        this.assignTime = assignTime;
    }
}
