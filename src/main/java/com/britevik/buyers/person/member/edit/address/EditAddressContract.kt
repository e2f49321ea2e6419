/*
 * Declares the edit-address presenter and view pair: the presenter adds submitAddress, and the
 * view exposes the three address fields plus display and per-field error hooks.
 */
package com.britevik.buyers.person.member.edit.address

import com.britevik.buyers.person.member.edit.InfoContract
import com.britevik.components.module.user.CompanyInfo
import com.britevik.future.country.model.GalraVoBean

interface EditAddressContract {
    abstract class BaseEditAddressPresenter : InfoContract.BaseInfoPresenter() {
        abstract fun submitAddress()
    }

    interface EditAddressView : InfoContract.InfoView {
        fun getStreet(): String
        fun getCity(): String
        fun getProvince(): String
        fun showCompanyInfo(info: CompanyInfo)
        fun showCountry(country: GalraVoBean?)

        /**
         * Each error value is a string resource id; the presenter passes R.string messages here.
         */
        fun showStreetError(error: Int)
        fun showCityError(error: Int)
        fun showProvinceError(error: Int)
    }
}
