package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.UserRelationShip;
import greendao.gen.UserRelationShipDao;

import java.util.List;

/**
 * The accounts a user is linked to on other domains.
 */
public class UserRelationShipService {
    private final UserRelationShipDao dao;

    public UserRelationShipService(DaoSession daoSession) {
        dao = daoSession.getUserRelationShipDao();
    }

    /** Stores the link of the user to an account of a domain, over a stored link to that domain. */
    public void addOrUpdate(String userId, UserRelationShip relationShip) {
        relationShip.setUserId(userId);
        List<UserRelationShip> stored = dao.queryBuilder().where(UserRelationShipDao.Properties.UserId.eq(userId),
                UserRelationShipDao.Properties.Domain.eq(relationShip.getDomain())).list();
        if (!stored.isEmpty()) {
            relationShip.setId(stored.get(0).getId());
        }
        dao.insertOrReplace(relationShip);
    }

    public List<UserRelationShip> getRelationShips(String userId) {
        return dao.queryBuilder().where(UserRelationShipDao.Properties.UserId.eq(userId)).list();
    }
}
