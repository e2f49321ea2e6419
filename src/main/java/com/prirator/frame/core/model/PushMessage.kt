package com.prirator.frame.core.model

import android.os.Parcel
import android.os.Parcelable

/** A push message as the receiver gets it: title, content, its extra fields, and whether it was shown as a notification. */
class PushMessage() : Parcelable {
    var title: String? = null
    var content: String? = null
    var extra: Map<String, String>? = null
    var isNotified: Boolean = false

    private constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        content = parcel.readString()
        extra = HashMap<String, String>().also { parcel.readMap(it, String::class.java.classLoader) }
        isNotified = parcel.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeMap(extra ?: emptyMap<String, String>())
        dest.writeInt(if (isNotified) 1 else 0)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "PushMessage(title=$title, content=$content, extra=$extra, isNotified=$isNotified)"

    companion object CREATOR : Parcelable.Creator<PushMessage> {
        override fun createFromParcel(parcel: Parcel): PushMessage = PushMessage(parcel)
        override fun newArray(size: Int): Array<PushMessage?> = arrayOfNulls(size)
    }
}
