package com.britevik.components.module

import android.os.Parcel
import android.os.Parcelable

/**
 * A product an inquiry is sent about, handed to the inquiry screen in an intent.
 */
class MailProductInfo(
    val productId: String,
    val companyId: String,
    val productImage: String?,
    val productName: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productId)
        dest.writeString(companyId)
        dest.writeString(productImage)
        dest.writeString(productName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MailProductInfo> {
            override fun createFromParcel(source: Parcel) =
                MailProductInfo(source.readString() ?: "", source.readString() ?: "", source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<MailProductInfo>(size)
        }
    }
}
