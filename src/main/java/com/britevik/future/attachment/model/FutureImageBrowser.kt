package com.britevik.future.attachment.model

import android.os.Parcel
import android.os.Parcelable

/** One image of the attachment browser: its URL and its file type. */
class FutureImageBrowser(val url: String? = null, val type: String? = null) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(type)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FutureImageBrowser> {
        override fun createFromParcel(source: Parcel) = FutureImageBrowser(source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<FutureImageBrowser>(size)
    }
}
