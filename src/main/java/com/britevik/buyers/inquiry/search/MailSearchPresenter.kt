/*
 * Runs a paged mail search for an attached SearchContract.View2 and hands the server's reply back
 * to that view. It keeps a 1-based page counter and sends the keyword, page, a fixed page size and
 * the search type, all as strings, to InquiryRequestCenter.getMailList. Callers move the counter
 * with nextPage or resetPage before calling search, which requests whatever page is current.
 */
package com.britevik.buyers.inquiry.search

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.Mails

class MailSearchPresenter : SearchContract.Presenter() {

    /**
     * 1-based; the first request asks for page 1, and each nextPage call moves to the following
     * page.
     */
    private var page = 1

    override fun getPage(): Int {
        return page
    }

    override fun getPageSize(): Int {
        return 20
    }

    override fun nextPage() {
        page++
    }

    override fun resetPage() {
        page = 1
    }

    override fun search(keyword: String?, searchType: Int, searchAction: String?) {
        (getMvpView() as? SearchContract.View2)?.showLoading()

        InquiryRequestCenter.getMailList(object : PresenterCallback<Mails>(this) {
            override fun handleSuccess(obj: Mails) {
                val content = obj.content

                (getMvpView() as? SearchContract.View2)?.apply {
                    // An empty page goes to showNoResult, and the view decides whether that means
                    // no results at all or just the end of paging.
                    if (content.isNotEmpty())
                        showMails(content)
                    else
                        showNoResult()

                    hideLoading()
                    stopRefresh()
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (getMvpView() as? SearchContract.View2)?.apply {
                    hideLoading()
                    stopRefresh()
                    showError(errorCode,errorMsg)
                }
            }
        }, keyword, page.toString(), getPageSize().toString(), searchType.toString(), searchAction)
    }

    companion object{
        const val SEARCH_TYPE_NONE=0
        const val SEARCH_TYPE_COMPANY=1
        const val SEARCH_TYPE_KEYWORD=2

    }
}
