package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.pojo.sdkbean.group.AllGroupDivideModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.group.GroupInfoModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import greendao.gen.Group;

/**
 * Loads the user's stored groups into the group list and shows it.
 */
public class LocalGroupsProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        AllGroupDivideModel divides = MTCoreData.getDefault().getAllGroupDivideModel();
        for (Group group : getGroupService().getGroups(currentUserId())) {
            MTDtManager.getDefault().putGroupInfo(group);
            GroupInfoModel model = new GroupInfoModel(group);
            model.setGroupId(group.getGroupId());
            divides.addGroupToDivide(model, group.getGroupDivideId());
        }
        IMidBizNotice notice = MTDtManager.getDefault().getMidBizNotice();
        if (notice != null) {
            notice.onPostAllGroupDivide(divides);
        }
        return super.execute(userId);
    }
}
