package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import greendao.gen.GroupMessageDB;
import greendao.gen.PersonMessage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mapper.GroupMapper;

/**
 * Loads a chat's stored messages, earlier ones first to last, for the chat screen ("LoaclLoadMoreMessage", code 3053).
 */
public class LocalLoadMoreMessageProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String chatId) {
        List<MessageInfo> messages = new ArrayList<>();
        List<PersonMessage> stored = getPersonMessageService().getMessages(currentUserId(), chatId, 1000);
        if (stored != null) {
            for (PersonMessage message : stored) {
                messages.add(GroupMapper.toMessageInfo(message));
            }
        }
        for (GroupMessageDB message : getGroupMessageService().getMessages(currentUserId(), chatId, Long.MAX_VALUE, 1000)) {
            messages.add(GroupMapper.toMessageInfo(message));
        }
        messages.sort((a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp()));
        Map<String, Object> result = new HashMap<>();
        result.put("chatId", chatId);
        result.put("messages", messages);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3053, result)));
        return super.execute(chatId);
    }
}
