package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * When the user last read each conversation: kept under the conversation's contact type, where the conversation
 * list counts its unread messages from. A conversation counted unread before its time came (an official account's,
 * whose messages are fetched first at sign-in) is read when its last message is not later, and the list shown again.
 */
public class GetLastChatTimeRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.GetLastChatTimeRsp rsp = Messages.GetLastChatTimeRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        boolean read = false;
        for (Messages.LastChatTime time : rsp.getLastChatTimesList()) {
            getLastTimestampService().addOrUpdate(currentUserId(), time.getContactId(), time.getTypeValue(), time.getTimestamp());
            ConversationInfoModel model = MTCoreData.getDefault().getAllConversationInfoModel().getConversionVmByRecentId(time.getContactId(), time.getTypeValue());
            if (model != null && model.getUnread() > 0 && model.getLastMessage() != null && model.getLastMessage().getTimestamp() <= time.getTimestamp()) {
                model.setUnread(0);
                getConversationService().addOrUpdate(model.getConversation());
                conversationHelper.updateConversation(time.getTypeValue(), time.getContactId());
                read = true;
            }
        }
        if (read) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(302)));
        }
    }
}
