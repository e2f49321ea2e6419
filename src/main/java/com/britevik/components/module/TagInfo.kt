package com.britevik.components.module

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A tag of a product: an activity tag (picture, text and the end of its countdown in milliseconds),
 * the main tag drawn before the product's name, or a second tag listed under it with its note.
 */
@JsonClass(generateAdapter = true)
class TagInfo() : Parcelable {
    var tagType: String? = null
    var content: String? = null
    var noteDesc: String? = null
    var url: String? = null
    var endTime: String = "0"

    fun isActiveTag(): Boolean = tagType == ACTIVITY
    fun isMainActiveTag(): Boolean = tagType == MAIN
    fun isSecondTag(): Boolean = tagType == SECOND
    fun isCouponTag(): Boolean = tagType == COUPON

    constructor(parcel: Parcel) : this() {
        tagType = parcel.readString()
        content = parcel.readString()
        noteDesc = parcel.readString()
        url = parcel.readString()
        endTime = parcel.readString() ?: "0"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tagType)
        parcel.writeString(content)
        parcel.writeString(noteDesc)
        parcel.writeString(url)
        parcel.writeString(endTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TagInfo> {
        const val ACTIVITY = "activity"
        const val MAIN = "main"
        const val SECOND = "second"
        const val COUPON = "coupon"

        override fun createFromParcel(parcel: Parcel) = TagInfo(parcel)
        override fun newArray(size: Int): Array<TagInfo?> = arrayOfNulls(size)
    }
}
