package com.britevik.buyers.rubik.module

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class WidgetImageData() : Parcelable, Serializable {
    var url: String? = null
    var width: String? = null
    var height: String? = null
    var alignment: String? = null

    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        width = parcel.readString()
        height = parcel.readString()
        alignment = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(width)
        parcel.writeString(height)
        parcel.writeString(alignment)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetImageData> {
        override fun createFromParcel(parcel: Parcel) = WidgetImageData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<WidgetImageData>(size)
    }
}
