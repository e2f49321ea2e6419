/*
 * Holds a nullable star count and a membership-years string. It is filled from JSON by its
 * generated adapter and carried through a Parcel. Both fields must be written and read in the same
 * order.
 */
package com.britevik.components.module

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 *  基准企业系统标识信息
 */
@JsonClass(generateAdapter = true)
class CompanySysBolContent() : Parcelable {

	/**
	 *  基准企业星级
	 */
	var stars: Int? = null

	/**
	 *  会员年限
	 */
	var memberYears: String? = null

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// writeValue stores a type tag with the value, so a null stars survives the round trip.
		// writeInt would not allow that.
		parcel.writeValue(stars)
		parcel.writeString(memberYears)
	}

	constructor(parcel: Parcel?) : this() {
		// The safe cast "as? Int" turns a null or non-Int parcel value into null instead of
		// throwing. A null parcel leaves both fields null.
		stars = parcel?.readValue(Int::class.java.classLoader) as? Int
		memberYears = parcel?.readString()
	}

	companion object CREATOR : Parcelable.Creator<CompanySysBolContent> {
		override fun createFromParcel(parcel: Parcel): CompanySysBolContent {
			return CompanySysBolContent(parcel)
		}

		override fun newArray(size: Int): Array<CompanySysBolContent?> {
			return arrayOfNulls(size)
		}
	}
}
