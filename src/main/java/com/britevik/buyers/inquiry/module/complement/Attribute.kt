package com.britevik.buyers.inquiry.module.complement

import android.os.Parcel
import android.os.Parcelable

/**
 * A product attribute the buyer may state: its name, the values offered, whether free text is allowed, and what was
 * chosen (comma-joined).
 */
class Attribute(
    var key: String? = null,
    var values: List<String>? = null,
    var hasEdit: Boolean = false,
    var selectedStr: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(key)
        writeStringList(values)
        writeByte(if (hasEdit) 1 else 0)
        writeString(selectedStr)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attribute> = object : Parcelable.Creator<Attribute> {
            override fun createFromParcel(source: Parcel) =
                Attribute(source.readString(), source.createStringArrayList(), source.readByte() != 0.toByte(), source.readString())

            override fun newArray(size: Int): Array<Attribute?> = arrayOfNulls(size)
        }
    }
}
