package com.britevik.buyers.home.module.video.v2.detail;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

/** A feature video's product saved by the buyer (version 2 of the database), one row a product. */
@Entity(indices = {@Index(value = "prodId", unique = true)})
public class VideoItem {
    @PrimaryKey(autoGenerate = true)
    public Integer id;
    @NonNull
    public String lan = "";
    @NonNull
    public String prodName = "";
    @NonNull
    public String prodId = "";
    @NonNull
    public String prodPrice = "";
    @NonNull
    public String catCode = "";
    @NonNull
    public String videoPicUrl = "";
    @NonNull
    public String videoUrl = "";
    @NonNull
    public String videoId = "";
    public long videoUploadTime;
    @NonNull
    public String comName = "";
    @NonNull
    public String csLevel = "";
    @NonNull
    public String auditType = "";
    @NonNull
    public String comId = "";
    @NonNull
    public String priceUnit = "";
    @NonNull
    public String minOrder = "";
    @NonNull
    public String minOrderUnit = "";
    @NonNull
    public String prodPicUrl = "";
    @NonNull
    public String webAddress = "";
    @NonNull
    public String prodPricePacking = "";
    @NonNull
    public String comLogo = "";
    @NonNull
    public String priceInfo = "";
    @NonNull
    public String rankingInfo = "";
    @NonNull
    public Date addTime = new Date();

    public VideoItem() {
    }

    @Ignore
    public VideoItem(@NonNull String prodName, @NonNull String prodId, @NonNull String prodPrice, @NonNull String catCode, @NonNull String videoPicUrl, @NonNull String videoUrl, @NonNull String videoId, long videoUploadTime, @NonNull String comName, @NonNull String csLevel, @NonNull String auditType, @NonNull String comId, @NonNull String priceUnit, @NonNull String minOrder, @NonNull String minOrderUnit, @NonNull String prodPicUrl, @NonNull String webAddress, @NonNull String prodPricePacking, @NonNull String comLogo, @NonNull String priceInfo, @NonNull String rankingInfo, @NonNull Date addTime) {
        this.prodName = prodName;
        this.prodId = prodId;
        this.prodPrice = prodPrice;
        this.catCode = catCode;
        this.videoPicUrl = videoPicUrl;
        this.videoUrl = videoUrl;
        this.videoId = videoId;
        this.videoUploadTime = videoUploadTime;
        this.comName = comName;
        this.csLevel = csLevel;
        this.auditType = auditType;
        this.comId = comId;
        this.priceUnit = priceUnit;
        this.minOrder = minOrder;
        this.minOrderUnit = minOrderUnit;
        this.prodPicUrl = prodPicUrl;
        this.webAddress = webAddress;
        this.prodPricePacking = prodPricePacking;
        this.comLogo = comLogo;
        this.priceInfo = priceInfo;
        this.rankingInfo = rankingInfo;
        this.addTime = addTime;
    }
}
