package com.zennoza.tm.tminner.android.pojo.viewmodel;

/**
 * How a user accepts friend requests.
 */
public class TMValidateRule {
    private String friendUserId;
    private int friendRule;

    public TMValidateRule(String friendUserId, int friendRule) {
        this.friendUserId = friendUserId;
        this.friendRule = friendRule;
    }

    public TMValidateRule() {
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public int getFriendRule() {
        return friendRule;
    }

    public void setFriendRule(int friendRule) {
        this.friendRule = friendRule;
    }
}
