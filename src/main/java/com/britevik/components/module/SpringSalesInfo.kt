/*
 * Holds a product's sale-event details. They are read from JSON through Moshi with a default for
 * every field, and passed between Android components as a Parcelable. The secondary constructor
 * reads fields back in the exact order writeToParcel writes them, so a change to one side needs
 * the same change on the other. getTagsString turns the label list into one comma-separated
 * display string.
 */
package com.britevik.components.module

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * springSalesFlag String /弱化付款：盛会在线标志位  "1"代表是盛会在线的产品
 * labelList List /弱化付款：标签列表对象
 * springSalesStartLeftSeconds Long /弱化付款：距活动开始剩余秒数，当为【0】时表示已开始
 * liveTag String /弱化付款：直播标签
 *
 */
@JsonClass(generateAdapter = true)
data class SpringSalesInfo(
        @Json(name = "springSalesFlag") var springSalesFlag: String = "",  //保证字段不缺失
        @Json(name = "labelList") var labelList: ArrayList<ProductLabel> = arrayListOf(),   //保证字段不缺失
        @Json(name = "springSalesStartLeftSeconds") var springSalesStartLeftSeconds: Long = 0,     //保证字段不缺失
        @Json(name = "liveTag") var liveTag: String = "",  //保证字段不缺失
        @Json(name = "introductionUrl") var introductionUrl: String = ""  //保证字段不缺失
) : Parcelable {

    /**
     * Joins labels with commas and leaves no trailing comma. A label whose type maps to
     * LabelType.LiveShow shows the fixed live text instead of its own name. For example, a
     * LiveShow label followed by one named "New" gives "直播,New". An empty list gives an empty
     * string.
     */
    fun getTagsString(): String {
        val stringBuilder = StringBuilder()
        labelList.forEachIndexed { index, productLabel ->
            stringBuilder.append(
                    if (LabelType.getTypeByValue(productLabel.labelType) == LabelType.LiveShow) {
                        "直播"
                    } else {
                        productLabel.labelName
                    }
            )
            if (index != labelList.size - 1) {
                stringBuilder.append(",")
            }
        }
        return stringBuilder.toString()
    }

    /**
     * A string or list that comes back null from the parcel becomes an empty value, so the
     * non-null properties still hold.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.createTypedArrayList(ProductLabel.CREATOR) ?: arrayListOf(),
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(springSalesFlag)
        parcel.writeTypedList(labelList)
        parcel.writeLong(springSalesStartLeftSeconds)
        parcel.writeString(liveTag)
        parcel.writeString(introductionUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpringSalesInfo> {
        override fun createFromParcel(parcel: Parcel): SpringSalesInfo {
            return SpringSalesInfo(parcel)
        }

        override fun newArray(size: Int): Array<SpringSalesInfo?> {
            return arrayOfNulls(size)
        }
    }
}
