package com.tm.support.mic.tmsupmicsdk.biz.chat.listener;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

/** Hears of an order card message just sent. */
public interface SendOrderMessageListener {
    void onSendOrder(MessageInfo message);
}
