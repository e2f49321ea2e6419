/*
 * Defines the MVP contract for the mail result screen: the presenter parses launch extras, builds
 * and exposes the item list, and loads recommendations, while the view is told when the list, an
 * online status or the load state changes.
 */
package com.britevik.buyers.inquiry.result

import android.content.Intent
import com.britevik.buyers.inquiry.module.result.MailResultAdapterType
import mvp.MvpPresenter
import mvp.MvpView

interface MailResultContract {
    abstract class MailResultPresenter : MvpPresenter() {
        //获取传递过来的参数
        abstract fun parseIntent(intent: Intent?)

        abstract fun getItems(): ArrayList<MailResultAdapterType>

        //加载数据
        abstract fun loadData()

        abstract fun getBoolean(key: String): Boolean?

        abstract fun getString(key: String): String?

    }

    interface MailResultView : MvpView {
        fun onListUpdated()

        fun onOnlineStatusChanged(item: MailResultAdapterType)

        fun onCompanyListUpdated()

        fun onNoMoreData()

        fun onLoadFailed()
    }
}
