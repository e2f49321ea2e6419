package com.britevik.buyers.home.module.video.v2.detail;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

/** A keyword searched among the feature videos. */
@Entity
public class KeyWord {
    @PrimaryKey(autoGenerate = true)
    public Integer id;
    @NonNull
    public String keyWord = "";
    @NonNull
    public Date addTime = new Date();
    @NonNull
    public Date updateTime = new Date();

    public KeyWord() {
    }

    @Ignore
    public KeyWord(@NonNull String keyWord, @NonNull Date addTime, @NonNull Date updateTime) {
        this.keyWord = keyWord;
        this.addTime = addTime;
        this.updateTime = updateTime;
    }
}
