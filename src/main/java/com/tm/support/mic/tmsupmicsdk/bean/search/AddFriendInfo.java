package com.tm.support.mic.tmsupmicsdk.bean.search;

import java.io.Serializable;
import java.util.List;

/** A user the contact search (/im/search/contact.json) found: who, the company, the avatar, who followed them up lately. */
public class AddFriendInfo implements Serializable {
    private String userId;
    private String name;
    private String companyName;
    private String userAvatarUrl;
    private int userHeadType;
    private String userHeadId;
    private List<SearchFollowerInfo> recentResponseInfoList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public int getUserHeadType() {
        return userHeadType;
    }

    public void setUserHeadType(int userHeadType) {
        this.userHeadType = userHeadType;
    }

    public String getUserHeadId() {
        return userHeadId;
    }

    public void setUserHeadId(String userHeadId) {
        this.userHeadId = userHeadId;
    }

    public List<SearchFollowerInfo> getRecentResponseInfoList() {
        return recentResponseInfoList;
    }

    public void setRecentResponseInfoList(List<SearchFollowerInfo> recentResponseInfoList) {
        this.recentResponseInfoList = recentResponseInfoList;
    }
}
