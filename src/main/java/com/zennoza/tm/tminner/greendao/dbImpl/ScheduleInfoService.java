/*
 * Stores schedule records per user and server id, and reads them back for a date, a range or a
 * short workbench list. Lookups by id go through fillWhere. addOrUpdateSchdule merges into the
 * record found by that lookup before calling insertOrReplace. The list queries keep only Status 0
 * or 1 and cap their results.
 */
package com.zennoza.tm.tminner.greendao.dbImpl;

import com.zennoza.tm.tminner.greendao.dbInf.IScheduleInfoService;
import com.zennoza.tm.tminner.utility.BeanCopyUtil;

import greendao.gen.DaoSession;
import greendao.gen.ScheduleInfo;
import greendao.gen.ScheduleInfoDao;

import common.EmptyUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ScheduleInfoService implements IScheduleInfoService {
    private ScheduleInfoDao dao = null;

    public ScheduleInfoService(DaoSession daoSession) throws Exception {
        if (daoSession == null) {
            throw new Exception("can't open greendao with null session");
        }
        dao = daoSession.getScheduleInfoDao();
    }

    //region Common Function
    private QueryBuilder<ScheduleInfo> fillWhere(String userId, String svrId) {
        QueryBuilder<ScheduleInfo> queryBuilder = dao.queryBuilder();
        queryBuilder.where(ScheduleInfoDao.Properties.UserId.eq(userId),
                ScheduleInfoDao.Properties.SvrId.eq(svrId));
        return queryBuilder;
    }
    //endregion

    //region Public Function
    @Override
    public void addOrUpdateSchdule(String userId, ScheduleInfo scheduleInfo) {
        // Looks up by the incoming record's server id. A found record takes the new values and is
        // written back; otherwise the incoming record is inserted as given.
        ScheduleInfo temp = getSchedule(userId, scheduleInfo.getSvrId());
        if (temp != null) {
            BeanCopyUtil.copyProperties(scheduleInfo, temp);
            scheduleInfo = temp;
        }

        dao.insertOrReplace(scheduleInfo);
    }

    /**
     * Writes only when a record matches and does nothing otherwise.
     */
    public void UpdateSchedule(String userId, String svrId, String schedule) {
        //状态改变，只更新status
        ScheduleInfo info = getSchedule(userId, svrId);
        if (info != null) {
            info.setStatus(schedule);
            dao.update(info);
        }
    }

    public ScheduleInfo getSchedule(String userId, String svrId) {
        QueryBuilder<ScheduleInfo> scheduleInfo = fillWhere(userId, svrId);
        // unique() returns null when nothing matches and throws when more than one row matches, so
        // duplicate rows for one server id make every id lookup here fail.
        return scheduleInfo.unique();
    }

    public List<ScheduleInfo> getScheduleInfoForWorkBench(String userId, String date) {

        QueryBuilder<ScheduleInfo> scheduleInfos = dao.queryBuilder();
        // Two alternatives are joined with OR: schedules whose ShowStartTime is at or after date,
        // or whose ShowEndTime is at or before it, both for this user with Status 0 or 1. The
        // result is the first three by StartTime.
        scheduleInfos.whereOr(scheduleInfos.and(ScheduleInfoDao.Properties.UserId.eq(userId),
                ScheduleInfoDao.Properties.ShowStartTime.ge(date),
                ScheduleInfoDao.Properties.Status.in(0,1)),
                scheduleInfos.and(ScheduleInfoDao.Properties.UserId.eq(userId),
                        ScheduleInfoDao.Properties.ShowEndTime.le(date),
                        ScheduleInfoDao.Properties.Status.in(0,1)
                ));
        scheduleInfos.orderAsc(ScheduleInfoDao.Properties.StartTime);
        scheduleInfos.limit(3);

        return scheduleInfos.build().list();
    }

    public List<ScheduleInfo> getBetweenScheduleInfo(String userId, String startTime,
                                                     String endTime) {
        QueryBuilder<ScheduleInfo> scheduleInfos = dao.queryBuilder();
        // Returns schedules whose ShowStartTime falls in the closed range [startTime, endTime],
        // oldest CreateTime first, at most 500.
        scheduleInfos.where(ScheduleInfoDao.Properties.UserId.eq(userId),
                ScheduleInfoDao.Properties.ShowStartTime.ge(startTime),
                ScheduleInfoDao.Properties.ShowStartTime.le(endTime),
                ScheduleInfoDao.Properties.Status.in(0,1));

        scheduleInfos.orderAsc(ScheduleInfoDao.Properties.CreateTime);
        scheduleInfos.limit(500);

        return scheduleInfos.build().list();
    }

    public ScheduleInfo getScheduleInfoById(String userId, String svrId) {
        ScheduleInfo scheduleInfo = getSchedule(userId, svrId);
        if (EmptyUtils.isNotEmpty(scheduleInfo)) {
            return scheduleInfo;
        } else {
            return null;
        }
    }

    public List<ScheduleInfo> getScheduleInfoByDate(String userId, String date) {
        QueryBuilder<ScheduleInfo> scheduleInfos = dao.queryBuilder();
        // Returns schedules spanning date, meaning ShowStartTime ≤ date ≤ ShowEndTime with both
        // ends inclusive. Ordered by StartTime and capped at 500.
        scheduleInfos.where(ScheduleInfoDao.Properties.UserId.eq(userId),
                ScheduleInfoDao.Properties.ShowStartTime.le(date),
                ScheduleInfoDao.Properties.ShowEndTime.ge(date),
                ScheduleInfoDao.Properties.Status.in(0,1));
        scheduleInfos.orderAsc(ScheduleInfoDao.Properties.StartTime);
        scheduleInfos.limit(500);

        return scheduleInfos.build().list();
    }
    //endregion

}
