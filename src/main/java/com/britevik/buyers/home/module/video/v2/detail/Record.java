package com.britevik.buyers.home.module.video.v2.detail;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

/** A feature video the buyer watched: how far (seconds), whether to the end, and when. */
@Entity
public class Record {
    @PrimaryKey(autoGenerate = true)
    public Integer id;
    @NonNull
    public String videoId = "";
    @NonNull
    public String adsData = "";
    @NonNull
    public String videoUrl = "";
    @NonNull
    public String companyId = "";
    public long duration;
    public boolean complete;
    @NonNull
    public Date addTime = new Date();
    @NonNull
    public Date updateTime = new Date();

    public Record() {
    }

    @Ignore
    public Record(@NonNull String videoId, @NonNull String adsData, @NonNull String videoUrl, @NonNull String companyId) {
        this.videoId = videoId;
        this.adsData = adsData;
        this.videoUrl = videoUrl;
        this.companyId = companyId;
    }
}
