/*
 * Wraps one FriendGroup record together with the FriendModel entries shown in that group. The id,
 * type and user id getters read from the wrapped record, so it must be set before they are called.
 * deleteFriend also removes the friend through MTCoreData. addNewFriend and updateFriend change
 * only the in-memory list.
 */
package com.zennoza.tm.tminner.android.pojo.sdkbean.friend;

import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import greendao.gen.FriendGroup;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendGroupsModel implements AbstractModel
{
    /**
     * Stays null after the no-argument constructor until setFriendGroup is called.
     */
    private FriendGroup friendGroup = null;

    /**
     * Starts null and is created on demand by addNewFriend.
     */
    private List<FriendModel> friendsList;

    /**
     * A null or empty list is replaced by a fresh ArrayList before the add, so an empty list given
     * through setFriendsList is no longer referenced afterwards. Duplicates are not checked, and
     * the result is always true.
     */
    public boolean addNewFriend(FriendModel friend)
    {
        if (StringUtils2.isListEmpty(this.friendsList))
        {
            friendsList = new ArrayList<>();
        }
        this.friendsList.add(friend);
        return true;
    }

    /**
     * Removes only the first friend whose user id matches and deletes that user through MTCoreData
     * in the same step. Returns false when the list is empty or nothing matches.
     */
    public boolean deleteFriend(String friendUserId)
    {
        if (StringUtils2.isListEmpty(this.friendsList))
        {
            return false;
        }
        Iterator<FriendModel> it = friendsList.iterator();
        while (it.hasNext())
        {
            FriendModel f = it.next();
            if (f.getFriend().getFriendUserId().equals(friendUserId))
            {
                // Removing through the iterator keeps the loop free of
                // ConcurrentModificationException.
                it.remove();
                MTCoreData.getDefault().deleteFriend(friendUserId);
                return true;
            }
        }
        return false;
    }

    public FriendGroup getFriendGroup()
    {
        return friendGroup;
    }

    public String getFriendGroupId()
    {
        return friendGroup.getFriendGroupId();
    }

    public long getFriendGroupType()
    {
        return friendGroup.getFriendGroupType();
    }

    public List<FriendModel> getFriendsList()
    {
        return friendsList;
    }

    public String getUserId()
    {
        return friendGroup.getUserId();
    }

    public void setFriendGroup(FriendGroup friendGroup)
    {
        this.friendGroup = friendGroup;
    }

    public void setFriendsList(List<FriendModel> friendsList)
    {
        this.friendsList = friendsList;
    }

    /**
     * Drops every entry with the given user id and then appends friendInfo at the end, even when
     * no entry matched. For example, [A, B, C] updated for B gives [A, C, B']. When the list is
     * null or empty, nothing is added.
     */
    public void updateFriend(String friendUserId, FriendModel friendInfo)
    {
        if (StringUtils2.isListNotEmpty(this.friendsList) && this.friendsList.size() > 0)
        {
            Iterator<FriendModel> iterator = this.friendsList.iterator();
            while (iterator.hasNext())
            {
                FriendModel f = iterator.next();
                if (f.getFriend().getFriendUserId().equals(friendUserId))
                {
                    iterator.remove();
                }
            }
            this.friendsList.add(friendInfo);
        }
    }

    public FriendGroupsModel()
    {
        this.friendGroup = null;
    }

    public FriendGroupsModel(FriendGroup friendGroup)
    {
        this.friendGroup = friendGroup;
    }

}
