/*
 * Holds one sample activity's product as public fields: activity and product ids, category code,
 * image, name and address, plus two flags for whether it was already applied for and whether
 * applying is limited. Parcelable support writes and reads the fields in a fixed order that
 * differs from the declaration order.
 */
package com.britevik.buyers.activity.module.sample;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 样品活动信息
 */
public class SampleInfo implements Parcelable {

    public int activityId;
    /**
     * 产品id
     */
    public long prodId;
    /**
     * 是否已领取过
     */
    public boolean isApplyFlag;
    /**
     * 是否限领
     */
    public boolean applyLimitedFlag;
    /**
     * 产品图片
     */
    public String imageUrl;
    /**
     * 产品名称
     */
    public String prodName;
    /**
     * 地址
     */
    public String comAddr;
    /**
     * 产品分类
     */
    public String catCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activityId);
        dest.writeLong(this.prodId);
        dest.writeString(this.catCode);
        dest.writeString(this.imageUrl);
        dest.writeString(this.prodName);
        dest.writeString(this.comAddr);
        // Each flag goes out as one byte, 1 for true and 0 for false, after all the strings.
        dest.writeByte(this.isApplyFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.applyLimitedFlag ? (byte) 1 : (byte) 0);
    }

    public SampleInfo() {
    }

    private SampleInfo(Parcel in) {
        this.activityId = in.readInt();
        this.prodId = in.readLong();
        this.catCode = in.readString();
        this.imageUrl = in.readString();
        this.prodName = in.readString();
        this.comAddr = in.readString();
        // Any nonzero byte reads as true, so a written 1 becomes true and 0 becomes false, in the
        // same flag order as written.
        this.isApplyFlag = in.readByte() != 0;
        this.applyLimitedFlag = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SampleInfo> CREATOR = new Parcelable.Creator<SampleInfo>() {
        @Override
        public SampleInfo createFromParcel(Parcel source) {
            return new SampleInfo(source);
        }

        @Override
        public SampleInfo[] newArray(int size) {
            return new SampleInfo[size];
        }
    };
}
