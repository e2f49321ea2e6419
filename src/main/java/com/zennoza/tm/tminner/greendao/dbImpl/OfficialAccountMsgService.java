package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.OfficialAccountMsg;
import greendao.gen.OfficialAccountMsgDao;

import java.util.List;

/**
 * Messages of the official accounts a user follows.
 */
public class OfficialAccountMsgService {
    private final OfficialAccountMsgDao dao;

    public OfficialAccountMsgService(DaoSession daoSession) {
        dao = daoSession.getOfficialAccountMsgDao();
    }

    /** The message of the account sent by sendId (a menu id), or null. */
    public OfficialAccountMsg findMessage(String userId, String officialAccountId, String sendId) {
        return dao.queryBuilder().where(OfficialAccountMsgDao.Properties.UserId.eq(userId),
                OfficialAccountMsgDao.Properties.OfficialAccountId.eq(officialAccountId),
                OfficialAccountMsgDao.Properties.SendId.eq(sendId)).limit(1).unique();
    }

    /** The account's latest message, or null. */
    public OfficialAccountMsg getLastOfficialMsg(String userId, String officialAccountId) {
        return dao.queryBuilder().where(OfficialAccountMsgDao.Properties.UserId.eq(userId),
                OfficialAccountMsgDao.Properties.OfficialAccountId.eq(officialAccountId))
                .orderDesc(OfficialAccountMsgDao.Properties.Timestamp).limit(1).unique();
    }

    /** Up to count of the account's messages before a time, newest first. */
    public List<OfficialAccountMsg> getMessages(String userId, String officialAccountId, long before, int count) {
        return dao.queryBuilder().where(OfficialAccountMsgDao.Properties.UserId.eq(userId),
                OfficialAccountMsgDao.Properties.OfficialAccountId.eq(officialAccountId),
                OfficialAccountMsgDao.Properties.Timestamp.lt(before))
                .orderDesc(OfficialAccountMsgDao.Properties.Timestamp).limit(count).list();
    }

    public void addOrUpdate(OfficialAccountMsg message) {
        dao.insertOrReplace(message);
    }
}
