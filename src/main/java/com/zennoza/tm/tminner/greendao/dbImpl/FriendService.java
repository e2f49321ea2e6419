package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.Friend;
import greendao.gen.FriendDao;

import java.util.List;

/**
 * A user's contacts: the users they chat with, one record per contact.
 */
public class FriendService {
    private final FriendDao dao;

    public FriendService(DaoSession daoSession) {
        dao = daoSession.getFriendDao();
    }

    public Friend getFriend(String userId, String friendUserId) {
        return dao.queryBuilder().where(FriendDao.Properties.UserId.eq(userId),
                FriendDao.Properties.FriendUserId.eq(friendUserId)).build().forCurrentThread().unique();
    }

    public Friend getFriendByDomainUserId(String userId, String domainUserId) {
        List<Friend> friends = dao.queryBuilder().where(FriendDao.Properties.UserId.eq(userId),
                FriendDao.Properties.DomainUserId.eq(domainUserId)).limit(1).list();
        return friends.isEmpty() ? null : friends.get(0);
    }

    public List<Friend> getFriends(String userId) {
        return dao.queryBuilder().where(FriendDao.Properties.UserId.eq(userId)).list();
    }

    public Friend addOrUpdate(Friend friend) {
        Friend stored = getFriend(friend.getUserId(), friend.getFriendUserId());
        if (stored != null) {
            friend.setId(stored.getId());
            // a reply about the contact carries no company or country: what the conversation list's info request stored stays
            if (friend.getCompanyName() == null || friend.getCompanyName().isEmpty()) {
                friend.setCompanyName(stored.getCompanyName());
            }
            if (friend.getCompanyId() == null) {
                friend.setCompanyId(stored.getCompanyId());
                friend.setCompanyStatus(stored.getCompanyStatus());
            }
            if (friend.getNationalUrl() == null) {
                friend.setNationalUrl(stored.getNationalUrl());
            }
            if (friend.getNationalCode() == null) {
                friend.setNationalCode(stored.getNationalCode());
            }
            // nor the user's own settings of the contact (its group, e.g. the blacklist, its remark and no-disturb)
            if (friend.getFriendGroupId() == null) {
                friend.setFriendGroupId(stored.getFriendGroupId());
            }
            if (friend.getRemark() == null) {
                friend.setRemark(stored.getRemark());
            }
            if (friend.getNoDisturb() == null) {
                friend.setNoDisturb(stored.getNoDisturb());
            }
        }
        dao.insertOrReplace(friend);
        return friend;
    }

    public void delete(String userId, String friendUserId) {
        Friend stored = getFriend(userId, friendUserId);
        if (stored != null) {
            dao.delete(stored);
        }
    }
}
