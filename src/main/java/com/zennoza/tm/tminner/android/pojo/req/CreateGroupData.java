package com.zennoza.tm.tminner.android.pojo.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import java.util.List;

/**
 * A group to create: its name, kind, first members and the divide it is listed under.
 */
public class CreateGroupData {
    private String groupName;
    private Messages.GroupCategory groupCategory;
    private List<String> list;
    private String groupDiviedId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Messages.GroupCategory getGroupCategory() {
        return groupCategory;
    }

    public void setGroupCategory(Messages.GroupCategory groupCategory) {
        this.groupCategory = groupCategory;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getGroupDiviedId() {
        return groupDiviedId;
    }

    public void setGroupDiviedId(String groupDiviedId) {
        this.groupDiviedId = groupDiviedId;
    }
}
