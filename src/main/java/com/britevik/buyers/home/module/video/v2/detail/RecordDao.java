package com.britevik.buyers.home.module.video.v2.detail;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RecordDao {
    @Query("SELECT * FROM Record")
    List<Record> getAll();

    @Query("SELECT * FROM Record WHERE videoId = :videoId")
    List<Record> getRecordById(String videoId);

    /** The most recently watched first. */
    @Query("SELECT * FROM Record ORDER BY updateTime DESC LIMIT :limit")
    List<Record> getRecentVideoRecord(int limit);

    @Query("SELECT videoId FROM Record")
    List<String> getAllIds();

    @Insert
    void insert(Record record);

    @Update
    void update(Record record);
}
