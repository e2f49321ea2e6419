/*
 * Keeps an ordered list of friend groups and sends friend additions and deletions to the group
 * whose id matches the given group id. Lookups by group id and the flattened list of every friend
 * scan the groups in list order. Single-friend lookup by user id does not use these groups at all;
 * it queries the storage manager singleton.
 */
package com.talvino.tm_mid_transform_lib.viewmodel.friend;

import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;

import greendao.gen.Friend;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class AllFriendGroupsVM implements AbstractModel {

    /**
     * Starts as an empty list from the constructor and can be replaced wholesale by
     * setFriendGroups. addNewFriend and deleteFriend check it for emptiness first, while
     * getAllFriendVM and getGroupByGroupId iterate it directly.
     */
    private List<FriendGroupsVM> friendGroups = null;

    public AllFriendGroupsVM() {
        friendGroups = new ArrayList<>();
    }

    public void addFriendGroup(FriendGroupsVM friendGroup) {
        friendGroups.add(friendGroup);
    }

    /**
     * 添加一个新的好友
     *
     * @param friendGroupId
     * @param friendInfoVM
     */
    public boolean addNewFriend(String friendGroupId, FriendInfoVM friendInfoVM) {
        // Only the first group whose id equals friendGroupId receives the friend, and its result
        // is returned; with no groups or no matching id the result is false. Each group's id must
        // be non-null because equals is called on it.
        if (!StringUtils2.isEmptyCollection(friendGroups)) {
            for (FriendGroupsVM friendGroup : friendGroups) {
                if (friendGroup.getFriendGroupId().equals(friendGroupId)) {
                    return friendGroup.addNewFriend(friendInfoVM);
                }
            }
        }

        return false;
    }

    /**
     * 删除一个好友
     *
     * @param friendUserId
     * @param friendGroupId
     */
    public boolean deleteFriend(String friendUserId, String friendGroupId) {
        if (StringUtils2.isEmptyCollection(friendGroups)) {
            return false;
        }

        // Only the named group is searched, so a friend stored under another group id is left
        // alone. The first matching group decides the result even when the friend is absent from
        // it.
        for (FriendGroupsVM friendGroup : friendGroups) {
            if (friendGroup.getFriendGroupId().equals(friendGroupId)) {
                return friendGroup.deleteFriend(friendUserId);
            }
        }
        return false;
    }

    public List<FriendInfoVM> getAllFriendVM() {
        // Concatenates each group's members in group order, for example groups of 2 and 3 friends
        // give 5 entries. The list is new, but its entries are the same view-model objects the
        // groups hold.
        List<FriendInfoVM> vmList = new ArrayList<>();
        for (FriendGroupsVM friendGroup : friendGroups) {
            vmList.addAll(friendGroup.getFriendsList());
        }

        return vmList;
    }

    public Friend getFriendByFriendId(String friendUserId) {
        return MTDtManager.getDefault().findFriendByFriendUserId(friendUserId);
    }

    public List<FriendGroupsVM> getFriendGroups() {
        // Returns the live list, so changes a caller makes to it change this model.
        return friendGroups;
    }

    public FriendGroupsVM getGroupByGroupId(String groupId) {
        for (FriendGroupsVM friendGroup : friendGroups) {
            if (friendGroup.getFriendGroupId().equals(groupId)) {
                return friendGroup;
            }
        }
        // Reached only when no group id matches, including when the list is empty.
        return null;
    }

    public void setFriendGroups(List<FriendGroupsVM> friendGroups) {
        this.friendGroups = friendGroups;
    }
}
