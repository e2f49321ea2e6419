package com.britevik.components.module

import android.os.Parcel
import android.os.Parcelable

/**
 * A supplier as lists, product pages and pushes name it: who it is, its membership and audit
 * state and its review summary. The company detail extends it.
 */
open class CompanyBasicContent() : Parcelable {
    var companyId: String? = null
    var companyName: String? = null
    var logo: String? = null
    var location: String? = null
    var memberType: String? = null
    var memberSince: String? = null
    var auditType: String? = null
    var auditLogoUrl: String? = null
    var auditLogoUrlV2: String? = null
    var leadingFactory: Boolean? = null

    /** "1" shows the review score, "1" in showComReviewEntrance the entrance to rate the company. */
    var showReviewScore: String? = null
    var showComReviewEntrance: String? = null
    var comReviewUrl: String? = null
    var reviewStatistics: CompanyRatingContent? = null

    constructor(parcel: Parcel) : this() {
        companyId = parcel.readString()
        companyName = parcel.readString()
        logo = parcel.readString()
        location = parcel.readString()
        memberType = parcel.readString()
        memberSince = parcel.readString()
        auditType = parcel.readString()
        auditLogoUrl = parcel.readString()
        auditLogoUrlV2 = parcel.readString()
        leadingFactory = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        showReviewScore = parcel.readString()
        showComReviewEntrance = parcel.readString()
        comReviewUrl = parcel.readString()
        reviewStatistics = parcel.readParcelable(CompanyRatingContent::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyId)
        parcel.writeString(companyName)
        parcel.writeString(logo)
        parcel.writeString(location)
        parcel.writeString(memberType)
        parcel.writeString(memberSince)
        parcel.writeString(auditType)
        parcel.writeString(auditLogoUrl)
        parcel.writeString(auditLogoUrlV2)
        parcel.writeValue(leadingFactory)
        parcel.writeString(showReviewScore)
        parcel.writeString(showComReviewEntrance)
        parcel.writeString(comReviewUrl)
        parcel.writeParcelable(reviewStatistics, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CompanyBasicContent> {
        override fun createFromParcel(parcel: Parcel): CompanyBasicContent = CompanyBasicContent(parcel)

        override fun newArray(size: Int): Array<CompanyBasicContent?> = arrayOfNulls(size)
    }
}
