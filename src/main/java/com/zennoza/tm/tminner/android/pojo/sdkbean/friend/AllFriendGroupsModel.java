/*
 * Keeps a user's friend groups as a list of FriendGroupsModel and sends each friend edit to the
 * group whose id matches, where that group changes its own friend list. Every lookup walks the
 * list in order and acts only on the first group with a matching id. Each group must carry a
 * FriendGroup record, because reading a group's id dereferences that record. Observers registered
 * here are called by setFriendGroups after the whole list is replaced; the per-friend add, delete
 * and update methods here never notify them.
 */
package com.zennoza.tm.tminner.android.pojo.sdkbean.friend;

import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class AllFriendGroupsModel implements AbstractModel
{
    /**
     * Replaced by reference in setFriendGroups, so after that call this list is the caller's own
     * list, and getFriendGroups hands out the live list.
     */
    private List<FriendGroupsModel> friendGroups = new ArrayList<>();

    /**
     * Read and changed only inside the synchronized registerObserver and notifyDataChanged.
     */
    private List<FriendGroupsObserver> observers = new ArrayList<>();

    public void addFriendGroup(FriendGroupsModel group)
    {
        this.friendGroups.add(group);
    }

    /**
     * Returns false when no group has the given id and nothing is added. Only the first group
     * with a matching id receives the friend.
     */
    public boolean addNewFriend(String friendGroupId, FriendModel friendInfo)
    {
        if (!StringUtils2.isListEmpty(this.friendGroups))
        {
            for (FriendGroupsModel gp : friendGroups)
            {
                if (gp.getFriendGroupId().equals(friendGroupId))
                {
                    // FriendGroupsModel.addNewFriend always returns true, so the result is true
                    // whenever a matching group is found.
                    return gp.addNewFriend(friendInfo);
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the first group with the given id holds a friend with that user id.
     * The search stops at that group even if it lacks the friend.
     */
    public boolean deleteFriend(String friendUserId, String freindGroupId)
    {
        if (StringUtils2.isListEmpty(this.friendGroups))
        {
            return false;
        }
        for (FriendGroupsModel gp : friendGroups)
        {
            if (gp.getFriendGroupId().equals(freindGroupId))
            {
                return gp.deleteFriend(friendUserId);
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call by joining the groups' friends in group order. Groups whose
     * list is null are skipped, so with no groups the result is empty, not null.
     */
    public List<FriendModel> getAllFriends()
    {
        List<FriendModel> friends = new ArrayList<>();
        for (FriendGroupsModel gp : friendGroups)
        {
            List<FriendModel> groupFriends = gp.getFriendsList();
            if (groupFriends != null)
            {
                friends.addAll(groupFriends);
            }
        }
        return friends;
    }

    public List<FriendGroupsModel> getFriendGroups()
    {
        return friendGroups;
    }

    /**
     * Returns the first group whose id equals groupId, or null when no group matches.
     */
    public FriendGroupsModel getGroupByGroupId(String groupId)
    {
        for (FriendGroupsModel gp : friendGroups)
        {
            if (gp.getFriendGroupId().equals(groupId))
            {
                return gp;
            }
        }
        return null;
    }

    /**
     * Calls each observer in registration order with the list passed in. This shares the monitor
     * with registerObserver, so the observer list is not changed from another thread during the
     * walk.
     */
    public synchronized void notifyDataChanged(List<FriendGroupsModel> friendGroups)
    {
        for (FriendGroupsObserver ob : observers)
        {
            ob.onUpdateFriendGroups(friendGroups);
        }
    }

    /**
     * A null observer is ignored. Passing true appends the observer, and adding the same observer
     * twice makes it notified twice. Passing false removes one occurrence.
     */
    public synchronized void registerObserver(FriendGroupsObserver observer, boolean isRegister)
    {
        if (observer == null)
        {
            return;
        }
        if (isRegister)
        {
            this.observers.add(observer);
        }
        else
        {
            this.observers.remove(observer);
        }
    }

    public void setFriendGroups(List<FriendGroupsModel> friendGroups)
    {
        this.friendGroups = friendGroups;
        // Observers receive the same list object that was just stored.
        notifyDataChanged(friendGroups);
    }

    /**
     * Does nothing when the list is empty or no group id matches. The break limits the update to
     * the first matching group.
     */
    public void updateFriend(String friendUserId, String groupId, FriendModel friendInfo)
    {
        if (StringUtils2.isListEmpty(this.friendGroups))
        {
            return;
        }
        for (FriendGroupsModel gp : friendGroups)
        {
            if (gp.getFriendGroupId().equals(groupId))
            {
                gp.updateFriend(friendUserId, friendInfo);
                break;
            }
        }
    }
}
