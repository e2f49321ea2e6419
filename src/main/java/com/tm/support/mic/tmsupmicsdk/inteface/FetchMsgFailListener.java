package com.tm.support.mic.tmsupmicsdk.inteface;

/** Told that the chat's messages could not be fetched. */
public interface FetchMsgFailListener {

    void onFetchTmMsgFail();
}
