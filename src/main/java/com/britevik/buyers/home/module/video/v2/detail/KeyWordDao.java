package com.britevik.buyers.home.module.video.v2.detail;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface KeyWordDao {
    @Query("SELECT * FROM KeyWord WHERE keyWord = :keyWord")
    List<KeyWord> getKeyWord(String keyWord);

    /** The most recently searched first. */
    @Query("SELECT * FROM KeyWord ORDER BY updateTime DESC LIMIT :limit")
    List<KeyWord> getRecentKeyWord(int limit);

    @Insert
    void insert(KeyWord keyWord);

    @Update
    void update(KeyWord keyWord);
}
