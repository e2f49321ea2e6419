package com.tm.support.mic.tmsupmicsdk.biz.record.bean;

/** Who sent messages in a chat's records: ids, name, avatar and head, and whether the account was deleted. */
public class RecordUserInfoBean {
    private String tmUserId;
    private String domainUserId;
    private String userNickname;
    private String userAvatarUrl;
    private String headId;
    private Long headType;
    private boolean userDeleted;

    public String getTmUserId() {
        return tmUserId;
    }

    public void setTmUserId(String tmUserId) {
        this.tmUserId = tmUserId;
    }

    public String getDomainUserId() {
        return domainUserId;
    }

    public void setDomainUserId(String domainUserId) {
        this.domainUserId = domainUserId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getHeadId() {
        return headId;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public Long getHeadType() {
        return headType;
    }

    public void setHeadType(Long headType) {
        this.headType = headType;
    }

    public boolean isUserDeleted() {
        return userDeleted;
    }

    public void setUserDeleted(boolean userDeleted) {
        this.userDeleted = userDeleted;
    }
}
