package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.UserLoginRecord;
import greendao.gen.UserLoginRecordDao;

/**
 * The user name last signed in with on this device.
 */
public class UserLoginRecordService {
    private final UserLoginRecordDao dao;

    public UserLoginRecordService(DaoSession daoSession) {
        dao = daoSession.getUserLoginRecordDao();
    }

    public void clean() {
        dao.deleteAll();
    }

    public void addOrUpdate(UserLoginRecord record) {
        dao.insertOrReplace(record);
    }

    public UserLoginRecord getLast() {
        return dao.queryBuilder().orderDesc(UserLoginRecordDao.Properties.Id).limit(1).unique();
    }
}
