package com.britevik.buyers.activity.module.points

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

/** A gift bought with points: type "1" is shipped (needs an address), "2" is virtual. */
class ExchangePoints() : Parcelable, MultiItemEntity {
    var id: String? = null
    var type: String? = null
    var name: String? = null
    var image: String? = null
    var point: String? = null
    var amount: String? = null
    var remainCount: String? = null
    var redeemText: String? = null

    fun isEntity() = type == "1"

    fun isVirtual() = type == "2"

    /** One row type: the gift list shows only these. */
    override fun getItemType(): Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        type = parcel.readString()
        name = parcel.readString()
        image = parcel.readString()
        point = parcel.readString()
        amount = parcel.readString()
        remainCount = parcel.readString()
        redeemText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(point)
        parcel.writeString(amount)
        parcel.writeString(remainCount)
        parcel.writeString(redeemText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExchangePoints> {
        override fun createFromParcel(parcel: Parcel) = ExchangePoints(parcel)

        override fun newArray(size: Int): Array<ExchangePoints?> = arrayOfNulls(size)
    }
}
