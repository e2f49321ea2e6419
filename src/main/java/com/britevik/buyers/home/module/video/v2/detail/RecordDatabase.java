package com.britevik.buyers.home.module.video.v2.detail;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/** The feature videos' local store: watched videos and searched keywords (1), saved products and live records (2). */
@Database(entities = {Record.class, KeyWord.class, VideoItem.class, LiveRecord.class}, version = 2, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class RecordDatabase extends RoomDatabase {
    public abstract RecordDao recordDao();

    public abstract KeyWordDao keyWordDao();

    public abstract VideoItemDao videoItemDao();

    public abstract LiveRecordDao liveRecordDao();
}
