/*
 * Declares the contract between a member info view and its presenter. The presenter side offers
 * loading, refreshing, editing, saving, submitting and file-upload operations. The view side
 * receives results through success, error, empty-state and loading callbacks. Each of the four
 * edit operations takes a nullable selected item and an editSuccess callback, and getAdapterData
 * hands out a mutable list of MemberInfoAdapterData for the screen.
 */
package com.britevik.buyers.person.member.info

import com.britevik.buyers.person.module.member.MemberInfoAdapterData
import com.britevik.buyers.person.module.member.SimpleItem
import com.britevik.components.module.user.SelectItem
import mvp.MvpPresenter
import mvp.MvpView

interface MemberInfoContract {
    interface MemberInfoView : MvpView {
        fun onSaveSuccess()
        fun onUploadSuccess()
        /**
         * Errors can arrive either as an Int id or as a nullable text, so the presenter calls
         * whichever variant matches what it holds.
         */
        fun showErrorRes(errResId: Int)
        fun showErrorMessage(errMsg: String?)
        fun showEmptyView()
        /**
         * showLoading takes a flag and so can both show and hide, while hideLoading is a separate
         * no-argument way to hide.
         */
        fun showLoading(isShow: Boolean)
        fun hideLoading()
    }

    abstract class Presenter : MvpPresenter() {
        abstract fun submitAllEdits()
        abstract fun loadMemberInfo()
        abstract fun getAdapterData(): MutableList<MemberInfoAdapterData>
        abstract fun saveMemberInfo()
        abstract fun refreshMemberInfo()
        abstract fun editPurchasingFrequency(
            purchasingFrequencyItem: SelectItem?,
            editSuccess: () -> Unit
        )

        abstract fun editAnnualPurchaseVolume(
            annualPurchaseVolumeItem: SelectItem?,
            editSuccess: () -> Unit
        )

        abstract fun editAnnualTurnover(annualTurnoverItem: SimpleItem?, editSuccess: () -> Unit)
        abstract fun editEmployeeCount(employeeItem: SimpleItem?, editSuccess: () -> Unit)
        abstract fun uploadCompanyCertificate(filePath: String?)
        abstract fun uploadMemberHead(filePath: String?)
    }
}
