package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.DeviceMessage;
import greendao.gen.DeviceMessageDao;

import java.util.List;

/**
 * Messages between a user's own devices.
 */
public class DeviceMessageService {
    private final DeviceMessageDao dao;

    public DeviceMessageService(DaoSession daoSession) {
        dao = daoSession.getDeviceMessageDao();
    }

    /** Stores the message unless it is stored (by server message id); true when stored now. */
    public boolean add(DeviceMessage message) {
        if (dao.queryBuilder().where(DeviceMessageDao.Properties.UserId.eq(message.getUserId()),
                DeviceMessageDao.Properties.SvrMsgId.eq(message.getSvrMsgId())).count() > 0) {
            return false;
        }
        dao.insert(message);
        return true;
    }

    public List<DeviceMessage> getMessages(String userId, int limit) {
        return dao.queryBuilder().where(DeviceMessageDao.Properties.UserId.eq(userId))
                .orderDesc(DeviceMessageDao.Properties.Timestamp).limit(limit).list();
    }
}
