package com.zennoza.tm.tminner.mtcore;

import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.AllConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.AllFriendGroupsModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.group.AllGroupDivideModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.official.AllOfficialInfoModel;

/**
 * Told of the SDK's whole lists whenever one changes: conversations, friend groups, group divides, official accounts.
 */
public interface IMidBizNotice {
    void onPostAllConversions(AllConversationInfoModel allConversationInfoModel);

    void onPostAllFriendDivide(AllFriendGroupsModel allFriendGroupsModel);

    void onPostAllGroupDivide(AllGroupDivideModel allGroupDivideModel);

    void onPostAllOfficialDivide(AllOfficialInfoModel allOfficialInfoModel);
}
