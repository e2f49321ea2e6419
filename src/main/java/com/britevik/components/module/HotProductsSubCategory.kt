/*
 * Carries eight nullable string fields that can be passed through a Parcel. writeToParcel writes
 * them in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.britevik.components.module

import android.os.Parcel
import android.os.Parcelable

open class HotProductsSubCategory() : Parcelable {

    /**
     * Reads must follow the write order in writeToParcel exactly; swapping two lines would put
     * values into the wrong fields.
     */
    constructor(source: Parcel) : this() {
        cateCode = source.readString()
        cateName = source.readString()
        image = source.readString()
        adsId = source.readString()
        adsType = source.readString()
        deliveryType = source.readString()
        prodId = source.readString()
        comId = source.readString()
    }

    var cateCode: String? = null
    var cateName: String? = null
    var image: String? = null
    var adsId: String? = null
    var adsType: String? = null
    var deliveryType: String? = null
    var prodId: String? = null
    var comId: String? = null
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(cateCode)
            writeString(cateName)
            writeString(image)
            writeString(adsId)
            writeString(adsType)
            writeString(deliveryType)
            writeString(prodId)
            writeString(comId)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HotProductsSubCategory> = object : Parcelable.Creator<HotProductsSubCategory> {
            override fun createFromParcel(source: Parcel): HotProductsSubCategory {
                return HotProductsSubCategory(source)
            }

            override fun newArray(size: Int): Array<HotProductsSubCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
