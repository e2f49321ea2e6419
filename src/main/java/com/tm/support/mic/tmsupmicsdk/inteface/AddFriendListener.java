package com.tm.support.mic.tmsupmicsdk.inteface;

/** A found user's add button was tapped, at that row. */
public interface AddFriendListener {
    void onAddFriendClick(int pos);
}
