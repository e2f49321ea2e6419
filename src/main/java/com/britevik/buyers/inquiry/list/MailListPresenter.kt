/*
 * Loads pages of mail and deletes mails through InquiryRequestCenter, then passes results to the
 * attached view if it is a MailListContract.View. Two counters handle paging: requestedPage is the
 * page last asked for, and lastLoadedPage limits which pages may be requested and decides whether
 * new results replace the list. Callers advance with nextPage after a page succeeds and start over
 * with resetPage. loadMails does nothing for a page beyond lastLoadedPage.
 */
package com.britevik.buyers.inquiry.list

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.Mails
import com.britevik.buyers.inquiry.module.OperateMail

class MailListPresenter : MailListContract.Presenter() {

    companion object {
        const val STATE_REFRESH = 0
        const val STATE_LOAD_MORE = 1
    }

    /** 标志是否显示刷新Toast提示 */
    private var showToast = false

    /** 已经成功完成的最后一页 */
    private var lastLoadedPage = 1

    /** 将要请求的页号 */
    private var requestedPage = 1

    /** 以逗号拼接邮件ID */
    private fun buildMailIds(mailList: List<String>): String {
        // Joins the IDs with commas and no trailing separator, so ["a","b","c"] gives "a,b,c", one
        // ID gives that ID, and an empty list gives an empty string.
        val requestMailIdSB = StringBuilder()
        var isFirst = true
        mailList.indices.forEach {
            if (isFirst) {
                isFirst = false
            } else {
                requestMailIdSB.append(",")
            }
            requestMailIdSB.append(mailList[it])
        }
        return requestMailIdSB.toString()
    }

    override fun deleteMails(mailList: List<String>, mailType: String, deletePosition: Int) {
        (mvpView as? MailListContract.View)?.showLoading()
        val requestMailIds = buildMailIds(mailList)

        InquiryRequestCenter.deleteMail(object : PresenterCallback<OperateMail>(this) {
            override fun handleSuccess(obj: OperateMail) {
                (mvpView as? MailListContract.View)?.hideLoading()
                (mvpView as? MailListContract.View)?.onDeleteSuccess(deletePosition)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? MailListContract.View)?.hideLoading()
                (mvpView as? MailListContract.View)?.onError(1, errorCode, errorMsg)
            }
        }, requestMailIds, mailType)
    }

    override fun loadMails(showToast: Boolean, specifiedPageIndex: Int, mailType: String) {
        this.showToast = showToast
        requestedPage = specifiedPageIndex

        // Pages past lastLoadedPage are dropped with no callback at all. For example, with
        // lastLoadedPage 2, a request for page 3 never calls hideLoading or onLoadFinished.
        if (specifiedPageIndex <= lastLoadedPage) {
            InquiryRequestCenter.getMailList(object : PresenterCallback<Mails>(this) {
                override fun handleSuccess(obj: Mails) {
                    if (obj.content.isNotEmpty()) {
                        (mvpView as? MailListContract.View)?.showContent()
                        (mvpView as? MailListContract.View)?.showMails(isFirstPage(), obj.content)
                    } else {
                        if (isFirstPage()) { // 第一页数据为空才显示空视图
                            (mvpView as? MailListContract.View)?.showEmpty()
                        }
                    }
                    // showToast holds the flag from the most recent loadMails call, so a later
                    // call made before this response arrives changes whether this response shows
                    // the hint.
                    if (shouldShowToast()) {
                        (mvpView as? MailListContract.View)?.showToastHint()
                    }
                    (mvpView as? MailListContract.View)?.hideLoading()
                    (mvpView as? MailListContract.View)?.onLoadFinished()
                }

                override fun onFailure(errorCode: String, errorMsg: String?) {
                    (mvpView as? MailListContract.View)?.hideLoading()
                    (mvpView as? MailListContract.View)?.onLoadFinished()
                    (mvpView as? MailListContract.View)?.onError(0, errorCode, errorMsg)
                }
            }, "", requestedPage.toString(), getPageSize().toString(), "-1", mailType)
        }
    }

    override fun refreshMails(showToast: Boolean, mailType: String) {
        // Refresh reloads lastLoadedPage, not page 1. The view clears its list only when that page
        // is 1.
        loadMails(showToast, lastLoadedPage, mailType)
    }

    override fun getRequestedPage() = requestedPage

    /**
     * Positions 0 to 19 map to page 1, and position 45 maps to 45 / 20 + 1 = 3.
     */
    override fun getPageForPosition(position: Int) = position / getPageSize() + 1

    /**
     * @return 邮箱分页大小
     */
    override fun getPageSize() = 20

    override fun nextPage() {
        // Only the upper limit moves here. requestedPage changes only in loadMails and resetPage.
        lastLoadedPage++
    }

    override fun resetPage() {
        lastLoadedPage = 1
        requestedPage = 1
    }

    /**
     * 判断加载数据页码
     */
    private fun isFirstPage() = lastLoadedPage == 1

    private fun shouldShowToast() = showToast
}
