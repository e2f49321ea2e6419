package com.tm.support.mic.tmsupmicsdk.inteface;

import com.tm.support.mic.tmsupmicsdk.bean.VerificationVm;

/** What a row of the friend-request list tells its screen: a tap on the request, or its agree button. */
public interface VerificationCallback {

    /** The agree button of the request from this user was tapped. */
    void onClickAction(String type);

    /** The request was tapped: the screen opens the requester. */
    void onAcceptClick(VerificationVm verificationVm);
}
