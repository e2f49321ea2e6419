package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.GroupUser;
import greendao.gen.GroupUserDao;

import java.util.List;

/**
 * The members of a user's groups, as the user's device knows them.
 */
public class GroupUserService {
    private final GroupUserDao dao;

    public GroupUserService(DaoSession daoSession) {
        dao = daoSession.getGroupUserDao();
    }

    public GroupUser getGroupUser(String userId, String groupId, String memberId) {
        return dao.queryBuilder().where(GroupUserDao.Properties.UserId.eq(userId),
                GroupUserDao.Properties.GroupId.eq(groupId),
                GroupUserDao.Properties.FriendUserId.eq(memberId)).build().forCurrentThread().unique();
    }

    public List<GroupUser> getGroupUsers(String userId, String groupId) {
        return dao.queryBuilder().where(GroupUserDao.Properties.UserId.eq(userId),
                GroupUserDao.Properties.GroupId.eq(groupId)).list();
    }

    public GroupUser addOrUpdateGroupUser(GroupUser groupUser) {
        GroupUser stored = getGroupUser(groupUser.getUserId(), groupUser.getGroupId(), groupUser.getFriendUserId());
        if (stored != null) {
            groupUser.setId(stored.getId());
        }
        dao.insertOrReplace(groupUser);
        return groupUser;
    }

    public void delete(String userId, String groupId, String memberId) {
        GroupUser stored = getGroupUser(userId, groupId, memberId);
        if (stored != null) {
            dao.delete(stored);
        }
    }
}
