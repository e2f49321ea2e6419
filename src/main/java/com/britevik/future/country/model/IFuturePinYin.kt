package com.britevik.future.country.model

import android.os.Parcelable

/**
 * An entry of the country picker's list: a country or a letter heading. Entries sort and filter
 * by their pinyin (or Latin) spelling; itemType tells the two kinds of row apart.
 */
interface IFuturePinYin : Parcelable {
    var pinyin: String?
    var isSelected: Boolean
    var isEnable: Boolean
    val itemType: Int
}
