/*
 * Pairs the editor fragments' view operations with a presenter base that must supply loadData.
 */
package com.britevik.buyers.person.member.edit

import mvp.MvpPresenter
import mvp.MvpView

interface InfoContract {

    interface InfoView : MvpView {

        fun showToast(msg: String?)

        fun showLoading(isShow: Boolean)

        fun finishWithResult()
    }

    abstract class BaseInfoPresenter : MvpPresenter() {

        abstract fun loadData()
    }
}
