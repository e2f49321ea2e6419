package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.LastPersonMessage;
import greendao.gen.LastPersonMessageDao;

import java.util.List;

/**
 * The last message of each of a user's person chats.
 */
public class LastPersonMessageService {
    private final LastPersonMessageDao dao;

    public LastPersonMessageService(DaoSession daoSession) {
        dao = daoSession.getLastPersonMessageDao();
    }

    public LastPersonMessage getLastMessage(String userId, String friendUid) {
        return dao.queryBuilder().where(LastPersonMessageDao.Properties.UserId.eq(userId),
                LastPersonMessageDao.Properties.FriendUid.eq(friendUid)).build().forCurrentThread().unique();
    }

    /** Keeps the message as its chat's last one unless a later one is kept. */
    public void addOrUpdate(LastPersonMessage message) {
        LastPersonMessage stored = getLastMessage(message.getUserId(), message.getFriendUid());
        if (stored != null) {
            if (stored.getTimestamp() > message.getTimestamp()) {
                return;
            }
            message.setId(stored.getId());
        }
        dao.insertOrReplace(message);
    }

    public void insertOrReplaceTX(List<LastPersonMessage> messages) {
        for (LastPersonMessage message : messages) {
            addOrUpdate(message);
        }
    }

    public void deleteLastPersonMsg() {
        dao.deleteAll();
    }

    /** Drops the last messages of every other user of this device. */
    public void deleteOtherUserPersonMsg(String userId) {
        dao.queryBuilder().where(LastPersonMessageDao.Properties.UserId.notEq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
