/*
 * Lets a string map travel inside an Intent extra as a marshalled byte array. map must be assigned
 * before writeToParcel runs, and the Parcel constructor fills it by reading back what writeMap
 * wrote.
 */
package com.britevik.buyers.activity.push

import android.os.Parcel
import android.os.Parcelable

class MessageParamsMap() : Parcelable {

    lateinit var map: Map<String, String?>

    constructor(parcel: Parcel) : this() {
        // The cast is unchecked: values come back as whatever types were written.
        map = parcel.readHashMap(Map::class.java.classLoader) as Map<String, String?>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(map)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageParamsMap> {
        override fun createFromParcel(parcel: Parcel): MessageParamsMap {
            return MessageParamsMap(parcel)
        }

        override fun newArray(size: Int): Array<MessageParamsMap?> {
            return arrayOfNulls(size)
        }
    }
}
