package com.britevik.buyers.home.module.information

import android.os.Parcel
import android.os.Parcelable

/** One tab (section) of the information page. */
class InformationGroupsContent() : Parcelable {
    var sectionId: String? = null
    var sectionName: String? = null

    constructor(parcel: Parcel) : this() {
        sectionId = parcel.readString()
        sectionName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sectionId)
        parcel.writeString(sectionName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InformationGroupsContent> {
        override fun createFromParcel(parcel: Parcel) = InformationGroupsContent(parcel)
        override fun newArray(size: Int): Array<InformationGroupsContent?> = arrayOfNulls(size)
    }
}
