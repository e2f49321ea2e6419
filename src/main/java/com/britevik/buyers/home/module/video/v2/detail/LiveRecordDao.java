package com.britevik.buyers.home.module.video.v2.detail;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LiveRecordDao {
    @Query("SELECT liveId FROM LiveRecord")
    List<String> getAllIds();

    @Insert
    void insert(LiveRecord liveRecord);
}
