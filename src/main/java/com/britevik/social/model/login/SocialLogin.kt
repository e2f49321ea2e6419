package com.britevik.social.model.login

import android.os.Parcel
import android.os.Parcelable

/**
 * A buyer as a sign-in site reports them: the site (platformTag), their id there, and their name,
 * email and gender as far as the site tells them. Parcelable: the social register screen takes it
 * as its "socialLogin" extra.
 */
class SocialLogin() : Parcelable {
    var platformTag: String? = null
    var id: String? = null
    var email: String? = null
    var name: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var gender: String? = null

    private constructor(parcel: Parcel) : this() {
        platformTag = parcel.readString()
        id = parcel.readString()
        email = parcel.readString()
        name = parcel.readString()
        firstName = parcel.readString()
        lastName = parcel.readString()
        gender = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(platformTag, id, email, name, firstName, lastName, gender).forEach(parcel::writeString)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SocialLogin> {
        override fun createFromParcel(parcel: Parcel) = SocialLogin(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SocialLogin>(size)
    }
}
