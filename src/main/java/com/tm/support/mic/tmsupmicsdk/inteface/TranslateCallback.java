package com.tm.support.mic.tmsupmicsdk.inteface;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

/** Hears how a message's translation ended, by the message's server id. */
public interface TranslateCallback {
    void translateSuccess(String svrMsgId, MessageInfo messageInfo);

    void translateFailure(String svrMsgId);
}
