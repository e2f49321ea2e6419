/*
 * Holds three yes/no flags about a sample activity: whether it is valid, whether the buyer has
 * applied, and whether applications are limited. The flags are carried through a Parcel, each
 * stored as a single byte, 1 or 0, always in the same order.
 */
package com.britevik.buyers.widget.product.detail.module.http

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ProductSampleActivityInfo() : Parcelable {
    override fun describeContents() = 0
    var activityValidFlag: Boolean = false

    var buyerAppliedFlag: Boolean = false

    var applyNumLimitedFlag: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (activityValidFlag) 1 else 0)
        parcel.writeByte(if (buyerAppliedFlag) 1 else 0)
        parcel.writeByte(if (applyNumLimitedFlag) 1 else 0)
    }

    /**
     * Accepts a null Parcel. Each safe call then yields null, which differs from 0, so all three
     * flags come out true rather than false.
     */
    constructor(parcel: Parcel?) : this() {
        // Any nonzero byte reads as true; the read order must match writeToParcel.
        activityValidFlag = parcel?.readByte() != 0.toByte()
        buyerAppliedFlag = parcel?.readByte() != 0.toByte()
        applyNumLimitedFlag = parcel?.readByte() != 0.toByte()
    }

    companion object CREATOR : Parcelable.Creator<ProductSampleActivityInfo> {
        override fun createFromParcel(parcel: Parcel): ProductSampleActivityInfo {
            return ProductSampleActivityInfo(parcel)
        }

        override fun newArray(size: Int): Array<ProductSampleActivityInfo?> {
            return arrayOfNulls(size)
        }
    }
}
