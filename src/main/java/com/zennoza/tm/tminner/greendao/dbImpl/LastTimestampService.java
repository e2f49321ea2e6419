package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.LastTimestamp;
import greendao.gen.LastTimestampDao;

/**
 * Up to when a user's data is synced, by contact and kind (10100 person messages, 10101 group messages, 10004 group
 * members, ...).
 */
public class LastTimestampService {
    /** The kind of the time up to which person messages were fetched. */
    public static final long FETCH_PERSON_MESSAGE = 10100L;
    private final LastTimestampDao dao;

    public LastTimestampService(DaoSession daoSession) {
        dao = daoSession.getLastTimestampDao();
    }

    private LastTimestamp find(String userId, String contactId, long type) {
        return dao.queryBuilder().where(LastTimestampDao.Properties.UserId.eq(userId),
                LastTimestampDao.Properties.ContactId.eq(contactId),
                LastTimestampDao.Properties.Type.eq(type)).build().forCurrentThread().unique();
    }

    /** The time, or 0 when none is stored. */
    public long getDataTimestamp(String userId, String contactId, long type) {
        LastTimestamp stored = find(userId, contactId, type);
        return stored == null ? 0 : stored.getTimestamp();
    }

    public void addOrUpdate(LastTimestamp lastTimestamp) {
        LastTimestamp stored = find(lastTimestamp.getUserId(), lastTimestamp.getContactId(),
                lastTimestamp.getType() == null ? 0 : lastTimestamp.getType());
        if (stored != null) {
            lastTimestamp.setId(stored.getId());
        }
        dao.insertOrReplace(lastTimestamp);
    }

    public void addOrUpdate(String userId, String contactId, long type, long timestamp) {
        addOrUpdate(new LastTimestamp(null, userId, contactId, type, timestamp));
    }

    public void deleteFetchPersonMsgTime() {
        dao.queryBuilder().where(LastTimestampDao.Properties.Type.eq(FETCH_PERSON_MESSAGE))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
