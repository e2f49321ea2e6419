package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.AllConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import greendao.gen.Conversation;
import greendao.gen.GroupMessageDB;
import greendao.gen.OfficialAccountMsg;
import greendao.gen.PersonMessage;
import java.util.List;
import mapper.GroupMapper;

/**
 * Loads the user's conversation list from storage, each with its last message (and, for a person, the count of his
 * messages since the user last read the chat), and hands it to the screens.
 */
public class LoadConversationProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object data) {
        String userId = currentUserId();
        AllConversationInfoModel all = MTCoreData.getDefault().getAllConversationInfoModel();
        for (Conversation conversation : getConversationService().getConversations(userId)) {
            ConversationInfoModel model = all.updateConversionModel(conversation);
            int type = conversation.getRecentContactType() == null ? 0 : conversation.getRecentContactType();
            MessageInfo last = lastMessage(userId, conversation.getRecentId(), type);
            if (last != null && model.getLastMessage() == null) {
                MTDtManager.getDefault().setLastMsg(conversation.getRecentId(), last, type);
                model.setLastMessage(last, false);
                if (type == 0) {
                    long read = getLastTimestampService().getDataTimestamp(userId, conversation.getRecentId(), type);
                    model.setUnread(getPersonMessageService().unReadCount(userId, conversation.getRecentId(), read));
                }
            }
        }
        all.sort();
        IMidBizNotice notice = MTDtManager.getDefault().getMidBizNotice();
        if (notice != null) {
            notice.onPostAllConversions(all);
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3048, all)));
        return super.execute(data);
    }

    private MessageInfo lastMessage(String userId, String contactId, int type) {
        if (type == 1) {
            List<GroupMessageDB> messages = getGroupMessageService().getMessages(userId, contactId, Long.MAX_VALUE, 1);
            return messages.isEmpty() ? null : GroupMapper.toMessageInfo(messages.get(0));
        }
        if (type == 3) {
            OfficialAccountMsg message = db().getOfficialAccountMsgService().getLastOfficialMsg(userId, contactId);
            return message == null ? null : GroupMapper.convert(message);
        }
        PersonMessage message = getPersonMessageService().getLastMessage(userId, contactId);
        return message == null ? null : GroupMapper.toMessageInfo(message);
    }
}
