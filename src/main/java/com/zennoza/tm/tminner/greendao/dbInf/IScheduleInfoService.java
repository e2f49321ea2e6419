package com.zennoza.tm.tminner.greendao.dbInf;

import greendao.gen.ScheduleInfo;

/**
 * Storage of a user's schedules.
 */
public interface IScheduleInfoService {
    void addOrUpdateSchdule(String userId, ScheduleInfo scheduleInfo);
}
