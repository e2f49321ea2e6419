/*
 * Holds a video's preview picture URL and video URL and carries them through a Parcel, writing and
 * reading the two strings in the same order.
 */
package com.britevik.buyers.activity.company.module

import android.os.Parcel
import android.os.Parcelable
import annotations.ApiOperation

/**
 *《企业详情》视频实体
 */

data class VideoInfo @ApiOperation constructor(
        var videoPicUrl: String,
        var azureVideoUrl: String
) : Parcelable {

    @ApiOperation
    constructor() : this("", "")

    @ApiOperation
    constructor(videoPicUrl: String) : this(videoPicUrl, "")

    /**
     * Reads the fields in the order writeToParcel writes them; a null string read back becomes
     * empty, so both properties stay non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoPicUrl)
        parcel.writeString(azureVideoUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoInfo> {
        override fun createFromParcel(parcel: Parcel): VideoInfo = VideoInfo(parcel)
        override fun newArray(size: Int): Array<VideoInfo?> = arrayOfNulls(size)
    }
}
