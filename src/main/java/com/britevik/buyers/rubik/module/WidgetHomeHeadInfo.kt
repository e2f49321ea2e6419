package com.britevik.buyers.rubik.module

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class WidgetHomeHeadInfo() : Parcelable, Serializable {
    var headerBgColor: String? = null
    var headerBgImage: String? = null

    constructor(parcel: Parcel) : this() {
        headerBgColor = parcel.readString()
        headerBgImage = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerBgColor)
        parcel.writeString(headerBgImage)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetHomeHeadInfo> {
        override fun createFromParcel(parcel: Parcel) = WidgetHomeHeadInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<WidgetHomeHeadInfo>(size)
    }
}
