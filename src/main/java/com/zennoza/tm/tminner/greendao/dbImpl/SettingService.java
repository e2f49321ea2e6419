package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.Settings;
import greendao.gen.SettingsDao;

/**
 * A user's settings as the server keeps them (common settings JSON).
 */
public class SettingService {
    private final SettingsDao dao;

    public SettingService(DaoSession daoSession) {
        dao = daoSession.getSettingsDao();
    }

    public Settings getUserSetting(String userId) {
        return dao.queryBuilder().where(SettingsDao.Properties.UserId.eq(userId)).build().forCurrentThread().unique();
    }

    public void addOrUpdate(String userId, String commonSettings) {
        Settings stored = getUserSetting(userId);
        dao.insertOrReplace(new Settings(stored == null ? null : stored.getId(), userId, commonSettings));
    }
}
