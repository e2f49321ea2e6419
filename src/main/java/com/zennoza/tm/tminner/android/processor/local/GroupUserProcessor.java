package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import greendao.gen.Group;
import greendao.gen.GroupUser;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the user's stored memberships of a member (code 1105).
 */
public class GroupUserProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String memberId) {
        List<GroupUser> found = new ArrayList<>();
        for (Group group : getGroupService().getGroups(currentUserId())) {
            GroupUser user = groupUserService().getGroupUser(currentUserId(), group.getGroupId(), memberId);
            if (user != null) {
                found.add(user);
            }
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(1105, found)));
        return super.execute(memberId);
    }
}
