package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import greendao.gen.Conversation;
import greendao.gen.GroupMessageDB;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mapper.GroupMapper;

/**
 * Searches the user's stored person and group messages for the words ("LocalLoadSearchMessage"): what it finds goes
 * to the screens under code 1067, the messages of each conversation under its id (the chat screen's presenter shows
 * those of its own chat first; 3054 is the read-state notice it refreshes on).
 */
public class LocalSearchMessageProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String words) {
        Map<String, List<MessageInfo>> result = new HashMap<>();
        if (words != null && !words.isEmpty()) {
            for (Conversation conversation : db().getConversationService().getConversations(currentUserId())) {
                List<MessageInfo> found = new ArrayList<>();
                if (conversation.getRecentContactType() != null && conversation.getRecentContactType() == 1) {
                    for (GroupMessageDB message : getGroupMessageService().getSearchMessages(currentUserId(), conversation.getRecentId(), words)) {
                        found.add(GroupMapper.toMessageInfo(message));
                    }
                } else {
                    found.addAll(MTCoreData.getDefault().searchPersonMsgByKeyWord(currentUserId(), conversation.getRecentId(), words));
                }
                if (!found.isEmpty()) {
                    result.put(conversation.getRecentId(), found);
                }
            }
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(1067, result)));
        return super.execute(words);
    }
}
