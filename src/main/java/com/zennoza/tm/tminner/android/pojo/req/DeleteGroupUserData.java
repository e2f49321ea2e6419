package com.zennoza.tm.tminner.android.pojo.req;

import java.util.List;

/**
 * The members to remove from a group.
 */
public class DeleteGroupUserData {
    private String groupId;
    private List<String> ids;

    public DeleteGroupUserData(String groupId, List<String> ids) {
        this.groupId = groupId;
        this.ids = ids;
    }

    public DeleteGroupUserData() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
