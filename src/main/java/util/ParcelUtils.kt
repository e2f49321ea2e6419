/*
 * Converts a Parcelable to raw bytes and back using a Parcel obtained from the pool and recycled
 * after each conversion.
 */
package util

import android.os.Parcel
import android.os.Parcelable
import annotations.PublicApi

object ParcelUtils {

    /**
     * 将Parcelable对象转换成字节流
     */
    @PublicApi
    @JvmStatic
    fun marshall(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    /**
     * 反序列化成Parcelable
     */
    @PublicApi
    @JvmStatic
    fun <T> unmarshall(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the read position at the end of the data, so it is rewound to 0 before
        // the creator reads.
        parcel.setDataPosition(0)
        val result = creator.createFromParcel(parcel)
        parcel.recycle()
        return result
    }


}
