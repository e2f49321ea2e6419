package com.britevik.buyers.activity.account.register.v3

import com.britevik.buyers.activity.account.module.PhoneCountry
import com.britevik.future.country.model.GalraVoBean

/** The company-information step of registration: the country shown, the phone countries, and the register result. */
interface InformationV3Contract {
    interface Presenter {
        fun getCurrentLocation()

        /** Registers with the form values the view put into LoginSessionHolder. */
        fun submitRegister()

        /** Once the user picked a country, the located one no longer replaces it. */
        fun setChosen(choose: Boolean)

        fun getPhoneInfo()
    }

    interface View {
        fun showCountry(country: GalraVoBean)

        fun showPhoneCountries(list: List<PhoneCountry>, index: Int)

        fun onRegisterSuccess()

        fun onRegisterFailure(code: String?, msg: String?)
    }
}
