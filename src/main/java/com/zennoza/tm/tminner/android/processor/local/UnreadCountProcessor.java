package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

/**
 * Counts the user's unread messages over all conversations and tells the screens (code 1067).
 */
public class UnreadCountProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object data) {
        int unread = 0;
        synchronized (MTCoreData.getDefault().getAllConversationInfoModel().getConversationList()) {
            for (ConversationInfoModel model : MTCoreData.getDefault().getAllConversationInfoModel().getConversationList()) {
                unread += model.getUnread();
            }
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(1067, (Object) unread)));
        return super.execute(data);
    }
}
