/*
 * Holds a product label's type and name, both defaulting to the empty string, and carries them
 * through a Parcel.
 */
package com.britevik.components.module

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductLabel(
        var labelType: String = "",
        var labelName: String = ""
) : Parcelable {

    /**
     * Reads the strings in the order writeToParcel writes them. A null read becomes the empty
     * string, so the properties are never null after unparcelling.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(labelType)
        parcel.writeString(labelName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductLabel> {
        override fun createFromParcel(parcel: Parcel): ProductLabel {
            return ProductLabel(parcel)
        }

        override fun newArray(size: Int): Array<ProductLabel?> {
            return arrayOfNulls(size)
        }
    }
}
