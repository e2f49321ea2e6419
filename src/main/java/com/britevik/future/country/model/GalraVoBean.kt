package com.britevik.future.country.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A country or region: its display name, the value and code the servers know it by, its phone
 * codes and flag, and the spelling the picker sorts and groups it by.
 */
open class GalraVoBean @JvmOverloads constructor(
    var name: String? = null,
    var value: String? = null,
    var code: String? = null,
    var telCountryCode: String? = null,
    var telAreaCode: String? = null,
    var flagUrl: String? = null,
    override var pinyin: String? = name,
    override var isSelected: Boolean = false,
    override var isEnable: Boolean = true
) : IFuturePinYin {

    override val itemType: Int
        get() = 1

    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readByte() != 0.toByte(), parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(code)
        parcel.writeString(telCountryCode)
        parcel.writeString(telAreaCode)
        parcel.writeString(flagUrl)
        parcel.writeString(pinyin)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (isEnable) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GalraVoBean> {
        override fun createFromParcel(parcel: Parcel): GalraVoBean = GalraVoBean(parcel)

        override fun newArray(size: Int): Array<GalraVoBean?> = arrayOfNulls(size)
    }
}
