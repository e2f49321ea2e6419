package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

/**
 * Counts the user's unread messages over all conversations: the request's answer.
 */
public class UnreadCountProcessor extends BaseProcessor<Object, Integer> {

    @Override
    public Integer execute(Object data) {
        int unread = 0;
        synchronized (MTCoreData.getDefault().getAllConversationInfoModel().getConversationList()) {
            for (ConversationInfoModel model : MTCoreData.getDefault().getAllConversationInfoModel().getConversationList()) {
                unread += model.getUnread();
            }
        }
        return unread;
    }
}
