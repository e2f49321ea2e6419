package com.tm.support.mic.tmsupmicsdk.bean.search;

import java.io.Serializable;

/** A group the search found to join: its name and its head image id. */
public class JoinGroupInfo implements Serializable {
    private String groupName;
    private String headId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHeadId() {
        return headId;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }
}
