/*
 * Declares the view and presenter pair for editing a telephone: the view exposes country code,
 * area code and number text and shows field errors and loaded company info, and the presenter adds
 * a save action.
 */
package com.britevik.buyers.person.member.edit.telephone

import com.britevik.buyers.person.member.edit.InfoContract
import com.britevik.components.module.user.CompanyInfo

interface EditTelephoneContract : InfoContract {

    interface EditTelephoneView : InfoContract.InfoView {
        fun getCountryCode(): String

        fun getAreaCode(): String

        fun showCountryCodeError(errMsg: String?)

        fun showUserInfo(user: CompanyInfo)

        fun getNumber(): String

        fun showNumberError(errMsg: String?)
    }

    abstract class EditTelephonePresenter : InfoContract.BaseInfoPresenter() {
        /**
         * The concrete presenter supplies the body, and the fragment's Save button calls it.
         */
        abstract fun save()
    }
}
