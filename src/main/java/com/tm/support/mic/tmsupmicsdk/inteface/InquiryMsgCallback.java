package com.tm.support.mic.tmsupmicsdk.inteface;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

import java.util.List;

/** Told how a load of a chat's older messages ended: failed, nothing more, or the messages. */
public interface InquiryMsgCallback {

    void onFailed();

    void onNoMoreData();

    void onSuccess(List<MessageInfo> msgList);
}
