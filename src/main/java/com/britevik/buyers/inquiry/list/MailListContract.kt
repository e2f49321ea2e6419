/*
 * Defines the view and presenter contract for a paged mail list. The presenter drives loading,
 * refreshing, paging and deletion. It reports back only through the view's callbacks for loading,
 * content, empty state, toast, load completion, deletion and errors.
 */
package com.britevik.buyers.inquiry.list

import com.britevik.buyers.inquiry.module.Mail
import mvp.MvpPresenter
import mvp.MvpView

interface MailListContract {

    interface View : MvpView {
        fun showMails(shouldClearData: Boolean, mailList: java.util.ArrayList<Mail>?)

        fun showLoading()

        fun hideLoading()

        fun showEmpty()

        fun showContent()

        fun showToastHint()

        fun onLoadFinished()

        fun onDeleteSuccess(deletePosition: Int)

        /**
         * In MailListPresenter, requestCode is 0 for a failed list load and 1 for a failed
         * deletion.
         */
        fun onError(requestCode: Int, errorCode: String?, failedMsg: String?)
    }

    abstract class Presenter : MvpPresenter() {

        abstract fun loadMails(showToast: Boolean, specifiedPageIndex: Int, mailType: String)

        abstract fun refreshMails(showToast: Boolean, mailType: String)

        abstract fun getPageForPosition(position: Int): Int

        abstract fun getPageSize(): Int

        abstract fun getRequestedPage(): Int

        abstract fun resetPage()

        abstract fun nextPage()

        abstract fun deleteMails(mailList: List<String>, mailType: String, deletePosition: Int)
    }
}
