/*
 * Defines a coupon whose fields are all strings defaulting to "", with status checks and date
 * formatting on top of them. It can travel between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the same ten fields in the same order.
 */
package com.britevik.components.module

import android.os.Parcel
import android.os.Parcelable
import com.britevik.components.utils.DateFormatter
import com.squareup.moshi.JsonClass

/**
 * 实体类和Parcelable接口 进行关联
 */
@JsonClass(generateAdapter = true)
data class Coupon(
    var code: String = "",
    var discountAmount: String = "",
    var triggerAmount: String = "",
    var micPublicCouponType: String = "",
    var effectiveStartTime: String = "",
    var effectiveEndTime: String = "",
    var receiveStatus: String = "",
    var title: String = "",
    var unavailableReason: String? = "",
    var reachableStatus: String = ""         //1：可用
) : Parcelable {

    /**
     * A receiveStatus of "1" counts as received and "0" as claimable, so any other value makes
     * both this and canGetCoupon false.
     */
    fun hasReceived(): Boolean = receiveStatus == "1"
    fun canGetCoupon(): Boolean = receiveStatus == "0"
    /**
     * True only for the exact string "1" in reachableStatus, matching the note on that field.
     */
    fun couponEnable(): Boolean = reachableStatus == "1"
    /**
     * start_time
     */
    val startTime: String
        get() {
            // The raw value is trimmed before parsing. If formatting gives null, the result
            // becomes "", so callers always get a non-null string.
            return DateFormatter.formatMillis(DateFormatter.parseTimeMillis(effectiveStartTime.trim()), "M/d/yyyy") ?: ""
        }
    /**
     * expires_time
     */
    val expiresTime: String
        get() {
            // Same steps as startTime, applied to effectiveEndTime, with the same "" fallback.
            return DateFormatter.formatMillis(DateFormatter.parseTimeMillis(effectiveEndTime.trim()), "M/d/yyyy") ?: ""
        }

    /**
     * 从Parcel中读取数据，缺失的字段按空字符串处理
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * 将实体类对象进行序列化
     */
    override fun describeContents(): Int {
        // Returns 0 because no field holds a file descriptor.
        return 0
    }

    /**
     * The write order must match the read order in the Parcel constructor, or values land in the
     * wrong fields. A null unavailableReason is written as null and comes back as "" through that
     * constructor's ?: fallback.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(discountAmount)
        parcel.writeString(triggerAmount)
        parcel.writeString(micPublicCouponType)
        parcel.writeString(effectiveStartTime)
        parcel.writeString(effectiveEndTime)
        parcel.writeString(receiveStatus)
        parcel.writeString(title)
        parcel.writeString(unavailableReason)
        parcel.writeString(reachableStatus)
    }

    /**
     * 允许创建数据类为可序列化的类
     */
    companion object CREATOR : Parcelable.Creator<Coupon> {
        override fun createFromParcel(parcel: Parcel): Coupon {
            // Delegates to the secondary constructor, which reads the ten strings in writeToParcel
            // order.
            return Coupon(parcel)
        }

        override fun newArray(size: Int): Array<Coupon?> {
            // Every slot of the new array starts as null.
            return arrayOfNulls(size)
        }
    }

}
