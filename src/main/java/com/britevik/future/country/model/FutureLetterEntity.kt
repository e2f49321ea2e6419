/*
 * Models a single letter entry in a pinyin-sorted list that can be passed through a Parcel. Two
 * entries count as equal when their letters match ignoring case, and the hash is built from the
 * lowercased letter so it agrees with that equality. The parcel constructor reads fields in the
 * same order writeToParcel writes them.
 */
package com.britevik.future.country.model

import android.os.Parcel
import android.os.Parcelable

class FutureLetterEntity(
    var letter: String? = "",
    override var pinyin: String? = letter?.lowercase(),
    override var isSelected: Boolean = false,
    override var isEnable: Boolean = true
) : IFuturePinYin {

    // 字母条目的类型
    override val itemType: Int
        get() = 2

    /**
     * Reads letter, pinyin, isSelected and isEnable in exactly the order writeToParcel writes
     * them; changing either order alone corrupts the restored entry.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // "b" equals "B" here, and two entries with null letters are also equal.
        return other?.javaClass == FutureLetterEntity::class.java && (other as FutureLetterEntity).letter.equals(letter, true)
    }

    override fun hashCode(): Int {
        // A null letter hashes to 0 through Kotlin's nullable hashCode, matching equals, where two
        // null letters are equal.
        return letter?.lowercase().hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(letter)
        parcel.writeString(pinyin)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (isEnable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FutureLetterEntity> {
        override fun createFromParcel(parcel: Parcel): FutureLetterEntity {
            return FutureLetterEntity(parcel)
        }

        override fun newArray(size: Int): Array<FutureLetterEntity?> {
            return arrayOfNulls(size)
        }
    }

}
