package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.utility.TimeUtils;
import greendao.gen.ChatDraftMsg;
import greendao.gen.ChatDraftMsgDao;
import java.util.Map;

/**
 * Keeps the text the user left unsent in a chat (type, chat id, text); an empty text drops it.
 */
public class SaveDraftMessageProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        int type = (Integer) data.get("type");
        String chatId = (String) data.get("chatId");
        String text = (String) data.get("msg");
        ChatDraftMsgDao dao = db().getDaoSession().getChatDraftMsgDao();
        ChatDraftMsg stored = dao.queryBuilder().where(ChatDraftMsgDao.Properties.UserId.eq(currentUserId()),
                ChatDraftMsgDao.Properties.ChatId.eq(chatId), ChatDraftMsgDao.Properties.ChatType.eq(type)).unique();
        if (text == null || text.isEmpty()) {
            if (stored != null) {
                dao.delete(stored);
            }
        } else {
            dao.insertOrReplace(new ChatDraftMsg(stored == null ? null : stored.getId(), currentUserId(), chatId, type,
                    text, TimeUtils.now()));
        }
        conversationHelper.updateConversation(type, chatId);
        return super.execute(data);
    }
}
