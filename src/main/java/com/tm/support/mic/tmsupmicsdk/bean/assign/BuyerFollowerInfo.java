package com.tm.support.mic.tmsupmicsdk.bean.assign;

/** A buyer-side user who followed the customer up: name and account state ("-1" deleted, "6" frozen). */
public class BuyerFollowerInfo {
    private String userName;
    private String state;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
