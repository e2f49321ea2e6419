package com.zennoza.tm.tminner.android.pojo.req;

import java.util.List;

/**
 * Members made admins of a group, or no longer admins.
 */
public class AddGroupAdminData {
    private String groupId;
    private List<String> userIds;
    private boolean admin;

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

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
