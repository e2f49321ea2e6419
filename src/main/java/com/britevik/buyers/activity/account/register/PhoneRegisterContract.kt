/*
 * Contract for phone registration: the presenter loads countries and sends a code for a country
 * code and email, while the view shows email, country or error.
 */
package com.britevik.buyers.activity.account.register

import com.britevik.future.country.model.GalraVoBean

/**
 * Function: 电话注册相关接口
 */
interface PhoneRegisterContract {

    interface View2{
        fun showEmail(emailStr : String?)

        fun showCountry(country: GalraVoBean)

        fun showError(code: String?, msg: String?)
    }

    interface Presenter{

        fun requestCountries()

        fun sendCode(countryCode: String, email: String)
    }

}
