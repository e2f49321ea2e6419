package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.OfficialAccountMsg;
import greendao.gen.OfficialAccountMsgDao;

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

    public void addOrUpdate(OfficialAccountMsg message) {
        dao.insertOrReplace(message);
    }
}
