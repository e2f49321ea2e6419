package com.britevik.buyers.home.module.flag

import android.os.Parcel
import android.os.Parcelable

/** Whether the information tab shows, and whether it has new or important articles since the last view. */
class InformationFlagContent() : Parcelable {
    var showInformation: Boolean? = null
    var haveNewFlag: Boolean? = null
    var haveImportantFlag: Boolean? = null
    var blogTabTag: String? = null

    fun isShowInformation(): Boolean = showInformation != false
    fun isHaveNewFlag(): Boolean? = haveNewFlag
    fun isHaveImportantFlag(): Boolean? = haveImportantFlag

    constructor(parcel: Parcel) : this() {
        showInformation = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        haveNewFlag = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        haveImportantFlag = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        blogTabTag = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(showInformation)
        parcel.writeValue(haveNewFlag)
        parcel.writeValue(haveImportantFlag)
        parcel.writeString(blogTabTag)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InformationFlagContent> {
        override fun createFromParcel(parcel: Parcel) = InformationFlagContent(parcel)
        override fun newArray(size: Int): Array<InformationFlagContent?> = arrayOfNulls(size)
    }
}
