package com.tm.support.mic.tmsupmicsdk.bean.search;

import java.io.Serializable;

/** A colleague who followed a found user up; status "2" deleted, "3" frozen. */
public class SearchFollowerInfo implements Serializable {
    private String userName;
    private String status;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
