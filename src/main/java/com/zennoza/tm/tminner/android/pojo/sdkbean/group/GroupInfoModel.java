package com.zennoza.tm.tminner.android.pojo.sdkbean.group;

import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import greendao.gen.Group;

/**
 * One group of the user as the group list shows it.
 */
public class GroupInfoModel implements AbstractModel {
    private String groupId;
    private Group group;

    public GroupInfoModel(Group group) {
        this.group = group;
    }

    public GroupInfoModel() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
