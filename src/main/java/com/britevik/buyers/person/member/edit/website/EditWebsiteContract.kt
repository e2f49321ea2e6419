/*
 * Contract for the website edit screen: the presenter adds saveWebsite, and the view takes an
 * error string resource, shows the loaded company info and returns the typed website.
 */
package com.britevik.buyers.person.member.edit.website

import com.britevik.buyers.person.member.edit.InfoContract
import com.britevik.components.module.user.CompanyInfo

interface EditWebsiteContract: InfoContract {
    abstract class EditWebsiteBasePresenter: InfoContract.BaseInfoPresenter() {
        abstract fun saveWebsite()
    }

    interface EditWebsiteView: InfoContract.InfoView {
        fun showError(msg: Int)

        fun showCompanyInfo(companyInfo: CompanyInfo)

        fun getWebsite(): String
    }
}
