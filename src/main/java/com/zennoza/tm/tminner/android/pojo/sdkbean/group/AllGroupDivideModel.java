package com.zennoza.tm.tminner.android.pojo.sdkbean.group;

import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's groups by the divide (folder) each is listed under; a group with none is under "".
 */
public class AllGroupDivideModel implements AbstractModel {
    private final Map<String, List<GroupInfoModel>> divides = new LinkedHashMap<>();

    public synchronized Map<String, List<GroupInfoModel>> getDivides() {
        Map<String, List<GroupInfoModel>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<GroupInfoModel>> e : divides.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    public synchronized void addGroupToDivide(GroupInfoModel group, String divideId) {
        removeGroup(group.getGroupId());
        divides.computeIfAbsent(divideId == null ? "" : divideId, k -> new ArrayList<>()).add(group);
    }

    public synchronized void updateGroupInfo(String divideId, String groupId, GroupInfoModel group) {
        addGroupToDivide(group, divideId);
    }

    public synchronized void removeGroup(String groupId) {
        for (List<GroupInfoModel> groups : divides.values()) {
            groups.removeIf(g -> g.getGroupId() != null && g.getGroupId().equals(groupId));
        }
    }

    public synchronized GroupInfoModel findGroup(String groupId) {
        for (List<GroupInfoModel> groups : divides.values()) {
            for (GroupInfoModel group : groups) {
                if (group.getGroupId() != null && group.getGroupId().equals(groupId)) {
                    return group;
                }
            }
        }
        return null;
    }

    public synchronized void clear() {
        divides.clear();
    }
}
