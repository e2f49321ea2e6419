package com.tm.support.mic.tmsupmicsdk.event;

import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;

/** A change to a friend, by code: 1 its info, 2 and 4 its head and name, 3 its online status. */
public class FriendOperationEvent {
    private final int code;
    private final FriendInfoVM friendInfoVm;

    public FriendOperationEvent(int code, FriendInfoVM friendInfoVm) {
        this.code = code;
        this.friendInfoVm = friendInfoVm;
    }

    public int getCode() {
        return code;
    }

    public FriendInfoVM getFriendInfoVm() {
        return friendInfoVm;
    }
}
