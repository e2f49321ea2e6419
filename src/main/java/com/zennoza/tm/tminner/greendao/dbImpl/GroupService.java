package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.Group;
import greendao.gen.GroupDao;

import java.util.List;

/**
 * The groups a user is in.
 */
public class GroupService {
    private final GroupDao dao;

    public GroupService(DaoSession daoSession) {
        dao = daoSession.getGroupDao();
    }

    public Group getGroup(String userId, String groupId) {
        return dao.queryBuilder().where(GroupDao.Properties.UserId.eq(userId),
                GroupDao.Properties.GroupId.eq(groupId)).build().forCurrentThread().unique();
    }

    public List<Group> getGroups(String userId) {
        return dao.queryBuilder().where(GroupDao.Properties.UserId.eq(userId)).list();
    }

    public Group addOrUpdateGroup(Group group) {
        Group stored = getGroup(group.getUserId(), group.getGroupId());
        if (stored != null) {
            group.setId(stored.getId());
            if (group.getGroupDivideId() == null) {
                group.setGroupDivideId(stored.getGroupDivideId());
            }
        }
        dao.insertOrReplace(group);
        return group;
    }

    public void delete(String userId, String groupId) {
        Group stored = getGroup(userId, groupId);
        if (stored != null) {
            dao.delete(stored);
        }
    }
}
