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
 * Searches the user's stored person and group messages for the words ("LocalLoadSearchMessage", code 3054).
 */
public class LocalSearchMessageProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String words) {
        List<MessageInfo> found = new ArrayList<>();
        if (words != null && !words.isEmpty()) {
            for (Conversation conversation : db().getConversationService().getConversations(currentUserId())) {
                if (conversation.getRecentContactType() != null && conversation.getRecentContactType() == 1) {
                    for (GroupMessageDB message : getGroupMessageService().getSearchMessages(currentUserId(), conversation.getRecentId(), words)) {
                        found.add(GroupMapper.toMessageInfo(message));
                    }
                } else {
                    found.addAll(MTCoreData.getDefault().searchPersonMsgByKeyWord(currentUserId(), conversation.getRecentId(), words));
                }
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("words", words);
        result.put("messages", found);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3054, result)));
        return super.execute(words);
    }
}
