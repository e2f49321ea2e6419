/*
 * Holds a home page's block list, page id, background flags, background colour and image data and
 * header info. It is filled from JSON by a generated adapter and can travel in a Parcel. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.britevik.buyers.rubik.module

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import ui.ColorUtils2
import java.io.Serializable

@JsonClass(generateAdapter = true)
class WidgetHomeInfoContent() : Parcelable, Serializable {

    var blockList: ArrayList<WidgetHomeItem>? = null

    var pageId: String? = null

    var enablePageBgColor: Boolean? = null

    var enablePageBgImg: Boolean? = null

    var pageBgColorObj: WidgetColorData? = null

    var pageBgImageObj: WidgetImageData? = null

    var pageHead: WidgetHomeHeadInfo? = null

    /**
     * Recomputed on each read, with alpha taken from the colour object's opacity. An opacity of
     * "0.5" gives 0.5f, while a missing or non-numeric one gives 1f.
     */
    val backgroundColor: Int
        get() {
            return ColorUtils2.parseColorOrDefault(pageBgColorObj?.color).setAlpha(pageBgColorObj?.opacity?.toFloatOrNull() ?: 1f)
        }

    /**
     * With a null parcel every field stays null.
     */
    constructor(parcel: Parcel?) : this() {
        blockList = parcel?.createTypedArrayList(WidgetHomeItem)
        pageId = parcel?.readString()
        enablePageBgColor = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        enablePageBgImg = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        pageBgColorObj = parcel?.readParcelable(WidgetColorData::class.java.classLoader)
        pageBgImageObj = parcel?.readParcelable(WidgetImageData::class.java.classLoader)
        pageHead = parcel?.readParcelable(WidgetHomeHeadInfo::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(blockList)
        parcel.writeString(pageId)
        // writeValue lets a null Boolean survive the round trip, matched by readValue in the
        // Parcel constructor.
        parcel.writeValue(enablePageBgColor)
        parcel.writeValue(enablePageBgImg)
        parcel.writeParcelable(pageBgColorObj, flags)
        parcel.writeParcelable(pageBgImageObj, flags)
        parcel.writeParcelable(pageHead, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetHomeInfoContent> {
        override fun createFromParcel(parcel: Parcel): WidgetHomeInfoContent {
            return WidgetHomeInfoContent(parcel)
        }

        override fun newArray(size: Int): Array<WidgetHomeInfoContent?> {
            return arrayOfNulls(size)
        }
    }
}
