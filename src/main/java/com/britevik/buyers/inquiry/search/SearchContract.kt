/*
 * Defines the two sides of the mail search screen: the calls the presenter makes on its view, and
 * the search and paging calls the view makes on its presenter.
 */
package com.britevik.buyers.inquiry.search

import com.britevik.buyers.inquiry.module.Mail
import mvp.MvpPresenter
import mvp.MvpView

interface SearchContract {
    /**
     * After each reply the presenter calls hideLoading and stopRefresh, plus either showMails or
     * showNoResult, or showError.
     */
    interface View2:MvpView {
        fun stopRefresh()
        fun showLoading()
        fun showNoResult()
        fun showMails(content : java.util.ArrayList<Mail>?)
        fun showError(errorCode: String?, failedMsg: String?)
        fun hideLoading()
    }

    abstract class Presenter:MvpPresenter(){
        abstract fun search(keyword: String?,searchType:Int,searchAction: String?)
        abstract fun getPageSize():Int
        abstract fun getPage():Int
        abstract fun nextPage()
        abstract fun resetPage()
    }
}
