package com.talvino.tm_mid_transform_lib.viewmodel.group;

import com.zennoza.tm.tminner.android.pojo.sdkbean.group.GroupInfoModel;

import java.util.List;
import java.util.Map;

/** The user's groups by divide (folder) id, as the group list shows them. */
public class AllGroupDividesVM {
    private final Map<String, List<GroupInfoModel>> divides;

    public AllGroupDividesVM(Map<String, List<GroupInfoModel>> divides) {
        this.divides = divides;
    }

    public Map<String, List<GroupInfoModel>> getDivides() {
        return divides;
    }
}
