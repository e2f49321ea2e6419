package com.zennoza.tm.tminner.android.pojo.req;

/**
 * One member of a group whose details are asked for.
 */
public class GroupSingleUserInfoReqData {
    private String groupId;
    private String userId;

    public GroupSingleUserInfoReqData(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    public GroupSingleUserInfoReqData() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
