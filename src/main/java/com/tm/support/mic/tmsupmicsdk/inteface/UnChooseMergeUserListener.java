package com.tm.support.mic.tmsupmicsdk.inteface;

/** Told to hide the chat's merge-user choice when the other side is a member not yet chosen. */
public interface UnChooseMergeUserListener {

    default void onHideUnChooseMergeUser() {
    }
}
