package com.britevik.buyers.home.module.video.v2.detail;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VideoItemDao {
    @Query("SELECT * FROM VideoItem")
    List<VideoItem> getAll();

    /** A product saved again replaces its row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoItem videoItem);

    @Query("DELETE FROM VideoItem")
    void deleteAll();

    @Query("DELETE FROM VideoItem WHERE prodId IN (:prodIds)")
    void deleteItems(List<String> prodIds);
}
