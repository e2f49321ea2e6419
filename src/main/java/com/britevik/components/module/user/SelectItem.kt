/*
 * Holds one selectable option (a value, a selected flag, a key and an extra value) and makes it
 * passable between Android components by Parcelable, with Serializable as a second route.
 */
package com.britevik.components.module.user

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class SelectItem(
        var value: String = "",
        var selected: Boolean = false,
        var key: String = "",
        var otherValue: String = "" //for others parameter
) : Parcelable, Serializable {
        /**
         * Reads fields in the exact order writeToParcel writes them (value, selected, key,
         * otherValue), so the two must change together; a null string read back becomes "".
         */
        constructor(parcel: Parcel) : this(
                parcel.readString() ?: "",
                parcel.readByte() != 0.toByte(),
                parcel.readString() ?: "",
                parcel.readString() ?: "") {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(value)
                // The flag travels as one byte, 1 or 0, and is rebuilt as true for any nonzero
                // byte.
                parcel.writeByte(if (selected) 1 else 0)
                parcel.writeString(key)
                parcel.writeString(otherValue)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<SelectItem> {
                override fun createFromParcel(parcel: Parcel): SelectItem {
                        return SelectItem(parcel)
                }

                override fun newArray(size: Int): Array<SelectItem?> {
                        return arrayOfNulls(size)
                }
        }

}
