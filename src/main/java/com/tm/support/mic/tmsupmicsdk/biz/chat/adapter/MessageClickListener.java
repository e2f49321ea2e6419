/*
 * Forwards a click on a chat message to the static MessageListAdapter.onMessageClick handler. The
 * adapter, message type, message info, sender, receiver and own-message flag are captured once
 * when the listener is built, and the clicked view is added at click time.
 */
package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter;

import android.view.View;

import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;

public final class MessageClickListener implements View.OnClickListener {
    public final MessageListAdapter adapter;
    public final MTMessageType messageType;
    public final MessageInfo messageInfo;
    public final ChatUserInfoBean fromUser;
    public final ChatUserInfoBean toUser;
    public final boolean isFromSelf;

    public MessageClickListener(MessageListAdapter adapter,
                         MTMessageType messageType,
                         MessageInfo msgInfo,
                         ChatUserInfoBean fromUser,
                         ChatUserInfoBean toUser,
                         boolean isFromSelf
    ) {
        this.adapter = adapter;
        this.messageType = messageType;
        this.messageInfo = msgInfo;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.isFromSelf = isFromSelf;
    }

    @Override
    public final void onClick(View v) {
        // The fields are final and set only in the constructor, so every click reports the values
        // from when the listener was built, not the adapter's current state.
        MessageListAdapter.onMessageClick(adapter, messageType, messageInfo, fromUser, toUser, isFromSelf, v);
    }
}
