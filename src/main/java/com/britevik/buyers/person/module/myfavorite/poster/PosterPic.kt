package com.britevik.buyers.person.module.myfavorite.poster

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/** A poster background: the full picture and its thumbnail. */
@JsonClass(generateAdapter = true)
data class PosterPic(
    var backgroundUrl: String? = null,
    var thumbnail: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(backgroundUrl)
        writeString(thumbnail)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PosterPic> = object : Parcelable.Creator<PosterPic> {
            override fun createFromParcel(source: Parcel): PosterPic = PosterPic(source.readString(), source.readString())
            override fun newArray(size: Int): Array<PosterPic?> = arrayOfNulls(size)
        }
    }
}
