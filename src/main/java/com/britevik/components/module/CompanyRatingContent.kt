/*
 * Holds four optional rating strings. It is filled from JSON by its generated Moshi adapter and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same four strings in the same order.
 */
package com.britevik.components.module

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 *  基准企业评级信息
 */
@JsonClass(generateAdapter = true)
class CompanyRatingContent() : Parcelable {

	/**
	 *  回信率
	 */
	var responseRate: String? = null

	/**
	 * 回复效率
	 */
	var responseTime: String? = null

	/**
	 *  评级星级
	 */
	var rating: String? = null

	/**
	 *  评价链接
	 */
	var reviewListUrl: String? = null

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The write order is responseRate, responseTime, rating, reviewListUrl. The Parcel
		// constructor reads them back in exactly this order.
		parcel.writeString(responseRate)
		parcel.writeString(responseTime)
		parcel.writeString(rating)
		parcel.writeString(reviewListUrl)
	}

	/**
	 * If the parcel is null, every property stays null.
	 */
	constructor(parcel: Parcel?) : this() {
		responseRate = parcel?.readString()
		responseTime = parcel?.readString()
		rating = parcel?.readString()
		reviewListUrl = parcel?.readString()
	}

	companion object CREATOR : Parcelable.Creator<CompanyRatingContent> {
		override fun createFromParcel(parcel: Parcel): CompanyRatingContent {
			return CompanyRatingContent(parcel)
		}

		override fun newArray(size: Int): Array<CompanyRatingContent?> {
			return arrayOfNulls(size)
		}
	}

}
