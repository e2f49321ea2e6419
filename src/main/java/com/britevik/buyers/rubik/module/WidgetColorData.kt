package com.britevik.buyers.rubik.module

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class WidgetColorData() : Parcelable, Serializable {
    var color: String? = null
    var opacity: String? = null

    constructor(parcel: Parcel) : this() {
        color = parcel.readString()
        opacity = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeString(opacity)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetColorData> {
        override fun createFromParcel(parcel: Parcel) = WidgetColorData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<WidgetColorData>(size)
    }
}
