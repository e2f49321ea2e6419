package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.GroupMessageDB;
import greendao.gen.GroupMessageDBDao;

import java.util.List;

/**
 * The messages of a user's groups.
 */
public class GroupMessageService {
    private final GroupMessageDBDao dao;

    public GroupMessageService(DaoSession daoSession) {
        dao = daoSession.getGroupMessageDBDao();
    }

    public GroupMessageDB findMessage(String userId, String svrMsgId) {
        List<GroupMessageDB> found = dao.queryBuilder().where(GroupMessageDBDao.Properties.UserId.eq(userId),
                GroupMessageDBDao.Properties.SvrMsgId.eq(svrMsgId)).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Stores a message over the stored one with its id. */
    public GroupMessageDB addOrUpdate(GroupMessageDB message) {
        GroupMessageDB stored = findMessage(message.getUserId(), message.getSvrMsgId());
        if (stored != null) {
            message.setId(stored.getId());
        }
        dao.insertOrReplace(message);
        return message;
    }

    /** Stores a message this user sent, with its send state. */
    public GroupMessageDB addOrUpdateSend(GroupMessageDB message) {
        return addOrUpdate(message);
    }

    /** A group's messages before a time, newest first. */
    public List<GroupMessageDB> getMessages(String userId, String groupId, long before, int limit) {
        return dao.queryBuilder().where(GroupMessageDBDao.Properties.UserId.eq(userId),
                GroupMessageDBDao.Properties.GroupId.eq(groupId),
                GroupMessageDBDao.Properties.Timestamp.lt(before))
                .orderDesc(GroupMessageDBDao.Properties.Timestamp).limit(limit).list();
    }

    public List<GroupMessageDB> getSearchMessages(String userId, String groupId, String text) {
        return dao.queryBuilder().where(GroupMessageDBDao.Properties.UserId.eq(userId),
                GroupMessageDBDao.Properties.GroupId.eq(groupId),
                GroupMessageDBDao.Properties.Msg.like("%" + text + "%"))
                .orderDesc(GroupMessageDBDao.Properties.Timestamp).list();
    }

    /** Drops the group messages of every other user of this device. */
    public void deleteOtherUserGroupMsg(String userId) {
        dao.queryBuilder().where(GroupMessageDBDao.Properties.UserId.notEq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
