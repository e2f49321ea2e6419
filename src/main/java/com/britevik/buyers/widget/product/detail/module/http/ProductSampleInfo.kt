/*
 * Holds a sample's description, price and price packing unit as nullable strings and carries them
 * through a Parcel. The price stays as text, so no number parsing or formatting happens here.
 */
package com.britevik.buyers.widget.product.detail.module.http

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ProductSampleInfo() : Parcelable {
    override fun describeContents() = 0
    var description: String? = null

    var price: String? = null

    var pricePackingUnit: String? = null


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(price)
        parcel.writeString(pricePackingUnit)
    }

    /**
     * Reads the strings in the order writeToParcel wrote them: description, price, then
     * pricePackingUnit. Reordering either side shifts values into the wrong fields.
     */
    constructor(parcel: Parcel): this() {
        description = parcel.readString()
        price = parcel.readString()
        pricePackingUnit = parcel.readString()
    }

    companion object CREATOR: Parcelable.Creator<ProductSampleInfo> {
        /**
         * Rebuilds an instance through the Parcel constructor, so it depends on the same
         * three-string order.
         */
        override fun createFromParcel(parcel: Parcel): ProductSampleInfo {
            return ProductSampleInfo(parcel)
        }

        override fun newArray(size: Int): Array<ProductSampleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
