/*
 * Carries a favorite product's identifiers, image and name between Android components as a
 * Parcelable; every field is nullable and defaults to an empty string.
 */
package com.britevik.buyers.person.module.myfavorite.poster

import android.os.Parcel
import android.os.Parcelable
import annotations.ExtraParam

@ExtraParam
data class MyFavoriteShareProductData(
        var prodId: String? = "",
        var comId: String? = "",
        var prodImage: String? = "",
        var prodName: String? = "",
        var keyId: String? = ""
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the five strings in constructor order, and createFromParcel reads them back in that
     * same order. Adding or reordering a field means changing both together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(prodId)
        writeString(comId)
        writeString(prodImage)
        writeString(prodName)
        writeString(keyId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyFavoriteShareProductData> = object : Parcelable.Creator<MyFavoriteShareProductData> {
            override fun createFromParcel(source: Parcel): MyFavoriteShareProductData = MyFavoriteShareProductData(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
            )
            override fun newArray(size: Int): Array<MyFavoriteShareProductData?> = arrayOfNulls(size)
        }
    }
}
