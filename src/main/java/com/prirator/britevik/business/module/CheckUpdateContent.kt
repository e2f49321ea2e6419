package com.prirator.britevik.business.module

import android.os.Parcel
import android.os.Parcelable

/** The latest version the server knows: whether it is newer than this one, whether it must be installed, and its notes. */
class CheckUpdateContent() : Parcelable {
    var isNewVersion = false
    var isForceUpdate = false
    var versionInfo: String? = null
    var remarksUpdate: String? = null

    constructor(parcel: Parcel) : this() {
        isNewVersion = parcel.readInt() == 1
        isForceUpdate = parcel.readInt() == 1
        versionInfo = parcel.readString()
        remarksUpdate = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isNewVersion) 1 else 0)
        parcel.writeInt(if (isForceUpdate) 1 else 0)
        parcel.writeString(versionInfo)
        parcel.writeString(remarksUpdate)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CheckUpdateContent> {
        override fun createFromParcel(parcel: Parcel) = CheckUpdateContent(parcel)

        override fun newArray(size: Int) = arrayOfNulls<CheckUpdateContent>(size)
    }
}
