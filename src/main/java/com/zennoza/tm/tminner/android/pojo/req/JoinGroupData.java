package com.zennoza.tm.tminner.android.pojo.req;

/**
 * A group to join, and when.
 */
public class JoinGroupData {
    private String groupId;
    private long timestamp;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
