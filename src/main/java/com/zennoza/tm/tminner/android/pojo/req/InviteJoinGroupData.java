package com.zennoza.tm.tminner.android.pojo.req;

import java.util.List;

/**
 * The users invited into a group.
 */
public class InviteJoinGroupData {
    private String groupId;
    private List<String> userIds;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
