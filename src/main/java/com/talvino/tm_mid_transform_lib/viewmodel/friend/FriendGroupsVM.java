/*
 * Wraps one stored friend-group record for data binding and holds the view models of its members.
 * The record's fields are exposed as bindable properties, and the online-count text is recomputed
 * from each member's getStatus every time it is read. After member statuses change,
 * changeShowStatusNum tells the binding layer to read that property again. Deleting a member
 * removes it from the in-memory list and then from the core data store.
 */
package com.talvino.tm_mid_transform_lib.viewmodel.friend;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.talvino.tm_mid_transform_lib.BR;

import greendao.gen.FriendGroup;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FriendGroupsVM extends BaseObservable implements AbstractModel {

    /**
     * Must be set before any bindable getter runs, since each of them dereferences it.
     */
    private FriendGroup friendGroup = null;
    /**
     * Can be replaced by setFriendsList; deleteFriend and showFriendsStatusNum tolerate null, sort
     * does not.
     */
    private List<FriendInfoVM> friendsList = new ArrayList<>();

    private String showStatusNum;

    public FriendGroupsVM(FriendGroup friendGroup) {
        this.friendGroup = friendGroup;
    }

    /**
     * A null list is replaced by a new one, so an empty group gains its first friend.
     */
    public boolean addNewFriend(FriendInfoVM friendInfoVM) {
        if (friendsList == null) {
            friendsList = new ArrayList<>();
        }
        friendsList.add(friendInfoVM);

        return true;
    }

    public void changeShowStatusNum(){
        // No value is stored here; the binding calls getShowStatusNum again, and that getter
        // recounts the online members.
        notifyPropertyChanged(BR.showStatusNum);
    }

    public boolean deleteFriend(String friendUserId) {
        if (StringUtils2.isEmptyCollection(friendsList)) {
            return false;
        }

        // Removing through the iterator lets an entry be dropped mid-loop without a
        // ConcurrentModificationException.
        for (Iterator<FriendInfoVM> iterator = friendsList.iterator();
             iterator.hasNext();
                ) {
            FriendInfoVM vm = iterator.next();
            // Only the first member with a matching user id is removed; each member's getFriend()
            // must be non-null here.
            if (vm.getFriend().getFriendUserId().equals(friendUserId)) {
                iterator.remove();
                // The core data store is updated only after the in-memory list is, and only when a
                // match was found.
                MTCoreData.getDefault().deleteFriend(friendUserId);
                return true;
            }
        }

        return false;
    }

    public FriendGroup getFriendGroup() {
        return friendGroup;
    }

    public void setFriendGroup(FriendGroup friendGroup) {
        this.friendGroup = friendGroup;
        // BR._all makes every bound property refresh, since they are all read from the replaced
        // record.
        notifyPropertyChanged(BR._all);
    }

    @Bindable
    public String getUserId() {
        return friendGroup.getUserId();
    }

    @Bindable
    public String getFriendGroupId() {
        return friendGroup.getFriendGroupId();
    }

    @Bindable
    public String getFriendGroupName() {
        String name = friendGroup.getFriendGroupName();
        // The reserved names default, stranger and blacklist become the labels "My friends",
        // "Strangers" and "Blacklist"; any other name is returned unchanged. The stored name must
        // be non-null.
        if (name.equals("default")) {
            return "我的好友";
        } else if (name.equals("stranger")) {
            return "陌生人";
        } else if (name.equals("blacklist")) {
            return "黑名单";
        }

        return name;
    }

    @Bindable
    public long getFriendGroupType() {
        return friendGroup.getFriendGroupType();
    }

    public List<FriendInfoVM> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<FriendInfoVM> friendsList) {
        this.friendsList = friendsList;
    }

    /**
     * 显示在线人数/总人数
     */
    @Bindable
    public String getShowStatusNum() {
        // The field keeps the last text, but a fresh count is taken on every read.
        showStatusNum = showFriendsStatusNum();
        return showStatusNum;
    }

    /**
     * 显示在线人数/总人数
     */
    public String showFriendsStatusNum() {
        // For example 5 members of which 2 report getStatus true gives "2/5"; a null or empty list
        // gives "0/0".
        if (friendsList != null && friendsList.size() > 0) {

            int preNum = 0;
            for (FriendInfoVM friendInfoVM : friendsList) {
                if (friendInfoVM.getStatus()) {
                    preNum++;
                }
            }
            return preNum + "/" + friendsList.size();
        } else {
            return "0/0";
        }
    }

    public void sort(Comparator<FriendInfoVM> comparator) {
        FriendInfoComparator comparatorTemp = new FriendInfoComparator();

        // A null comparator falls back to FriendInfoComparator, which orders by display name. The
        // list is sorted in place.
        if (!StringUtils2.isNotNull(comparator)) {
            comparator = comparatorTemp;
        }
        Collections.sort(friendsList, comparator);
    }
}
