package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.Conversation;
import greendao.gen.ConversationDao;
import greendao.gen.DaoSession;

import java.util.List;

/**
 * A user's conversations (recent contacts): one record per contact and contact type (0 a person, 1 a group) with
 * its last message, unread count and time.
 */
public class ConversationService {
    private final ConversationDao dao;

    public ConversationService(DaoSession daoSession) {
        dao = daoSession.getConversationDao();
    }

    /** The conversation of the user with the contact, or null. */
    public Conversation isExitChatContact(String userId, String recentId, int recentContactType) {
        return dao.queryBuilder().where(ConversationDao.Properties.UserId.eq(userId),
                ConversationDao.Properties.RecentId.eq(recentId),
                ConversationDao.Properties.RecentContactType.eq(recentContactType)).build().forCurrentThread().unique();
    }

    /** Stores the conversation over the stored one of the same user, contact and type. */
    public Conversation addOrUpdate(Conversation conversation) {
        Conversation stored = isExitChatContact(conversation.getUserId(), conversation.getRecentId(),
                conversation.getRecentContactType() == null ? 0 : conversation.getRecentContactType());
        if (stored != null) {
            conversation.setId(stored.getId());
            if (conversation.getConversationName() == null) {
                conversation.setConversationName(stored.getConversationName());
            }
            if (conversation.getUnread() == null) {
                conversation.setUnread(stored.getUnread());
            }
            if (conversation.getTop() == null) {
                conversation.setTop(stored.getTop());
            }
        }
        dao.insertOrReplace(conversation);
        return conversation;
    }

    public void updateByConversion(Conversation conversation) {
        addOrUpdate(conversation);
    }

    /** The user's conversations, newest first. */
    public List<Conversation> getConversations(String userId) {
        return dao.queryBuilder().where(ConversationDao.Properties.UserId.eq(userId))
                .orderDesc(ConversationDao.Properties.Timestamp).list();
    }

    public void delete(String userId, String recentId, int recentContactType) {
        Conversation stored = isExitChatContact(userId, recentId, recentContactType);
        if (stored != null) {
            dao.delete(stored);
        }
    }
}
