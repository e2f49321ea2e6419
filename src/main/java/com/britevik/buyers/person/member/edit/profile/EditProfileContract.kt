package com.britevik.buyers.person.member.edit.profile

import com.britevik.buyers.person.member.edit.InfoContract
import com.britevik.components.module.user.CompanyInfo

/**
 * Contract for [EditProfileFragment].
 */
interface EditProfileContract : InfoContract {
    /**
     * Presenter base for [EditProfileFragment].
     */
    abstract class EditProfileBasePresenter : InfoContract.BaseInfoPresenter() {
        /**
         * Save editing info.
         */
        abstract fun save()
    }

    /**
     * Abstract view for [EditProfileFragment].
     */
    interface EditProfileView : InfoContract.InfoView {
        /**
         * Show error for input.
         */
        fun showError(resId: Int)

        /**
         * Get the input text.
         */
        fun getInputText(): String

        /**
         * Show profile.
         */
        fun showCompanyInfo(companyInfo: CompanyInfo)
    }
}
