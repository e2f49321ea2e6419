package com.prirator.frame.core.model

import android.os.Parcel
import android.os.Parcelable

/** A push channel's registration result: the channel id and the token it got (empty when it failed). */
class PushWay() : Parcelable {
    var type: Int = 0
    var token: String? = null

    private constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        token = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(token)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "PushWay(type=$type, token=$token)"

    companion object CREATOR : Parcelable.Creator<PushWay> {
        override fun createFromParcel(parcel: Parcel): PushWay = PushWay(parcel)
        override fun newArray(size: Int): Array<PushWay?> = arrayOfNulls(size)
    }
}
