package com.zennoza.tm.tminner.android.pojo.sdkbean.friend;

import java.util.List;

/**
 * Told when the user's friend groups change.
 */
public interface FriendGroupsObserver {
    void onUpdateFriendGroups(List<FriendGroupsModel> friendGroups);
}
