package com.britevik.buyers.home.module

import android.os.Parcel
import android.os.Parcelable
import com.britevik.components.module.HotProductsSubCategory

class HotProducts() : Parcelable {
    var cateCode: String? = null
    var cateName: String? = null
    var subCates: ArrayList<HotProductsSubCategory>? = null

    constructor(source: Parcel) : this() {
        cateCode = source.readString()
        cateName = source.readString()
        subCates = source.createTypedArrayList(HotProductsSubCategory.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cateCode)
        dest.writeString(cateName)
        dest.writeTypedList(subCates)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotProducts> = object : Parcelable.Creator<HotProducts> {
            override fun createFromParcel(source: Parcel): HotProducts = HotProducts(source)

            override fun newArray(size: Int): Array<HotProducts?> = arrayOfNulls(size)
        }
    }
}
