package com.britevik.buyers.rubik.module

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class WidgetHomeItem() : Parcelable, Serializable {
    var blockId: String? = null
    var blockIndex: String? = null
    var blockType: String? = null
    var blockConfig: String? = null

    constructor(parcel: Parcel) : this() {
        blockId = parcel.readString()
        blockIndex = parcel.readString()
        blockType = parcel.readString()
        blockConfig = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(blockId)
        parcel.writeString(blockIndex)
        parcel.writeString(blockType)
        parcel.writeString(blockConfig)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetHomeItem> {
        override fun createFromParcel(parcel: Parcel) = WidgetHomeItem(parcel)
        override fun newArray(size: Int) = arrayOfNulls<WidgetHomeItem>(size)
    }
}
