/*
 * Holds one product attribute as a name/value pair of nullable strings. It can be passed through a
 * Parcel and shown as a list item of type 0. Both Parcel directions handle pName first, then
 * pValue.
 */
package com.britevik.buyers.widget.product.detail.module.http

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ProductProperty() : Parcelable, MultiItemEntity {
    /**
     * Every instance reports view type 0, so a multi-type list maps all properties to a single
     * layout.
     */
    override fun getItemType(): Int = 0

    var pName: String? = null

    var pValue: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pName)
        parcel.writeString(pValue)
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping either side would put the
     * value into pName.
     */
    constructor(parcel: Parcel) : this() {
        pName = parcel.readString()
        pValue = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<ProductProperty> {
        override fun createFromParcel(parcel: Parcel): ProductProperty {
            return ProductProperty(parcel)
        }

        override fun newArray(size: Int): Array<ProductProperty?> {
            return arrayOfNulls(size)
        }
    }
}
