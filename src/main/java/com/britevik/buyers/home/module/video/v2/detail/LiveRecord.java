package com.britevik.buyers.home.module.video.v2.detail;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

/** A live event the buyer has entered (version 2 of the database). */
@Entity(indices = {@Index(value = "liveId", unique = true)})
public class LiveRecord {
    @PrimaryKey(autoGenerate = true)
    public Integer id;
    @NonNull
    public String liveId = "";
    @NonNull
    public Date addTime = new Date();
    @NonNull
    public Date updateTime = new Date();

    public LiveRecord() {
    }

    @Ignore
    public LiveRecord(@NonNull String liveId) {
        this.liveId = liveId;
    }
}
