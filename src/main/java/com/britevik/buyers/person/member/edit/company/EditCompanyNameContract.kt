/*
 * Contract between the company-name editing screen and its presenter: the view supplies the typed
 * name, shows errors and loaded info, and the presenter saves.
 */
package com.britevik.buyers.person.member.edit.company

import com.britevik.buyers.person.member.edit.InfoContract
import com.britevik.components.module.user.CompanyInfo

interface EditCompanyNameContract {
    interface EditCompanyNameView : InfoContract.InfoView {

        fun showError(errMsg: String?)

        fun showCompanyInfo(user: CompanyInfo)

        fun getCompanyName(): String
    }

    abstract class EditCompanyNameBasePresenter : InfoContract.BaseInfoPresenter() {
        abstract fun save()
    }
}
