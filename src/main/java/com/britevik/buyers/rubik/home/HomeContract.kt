/*
 * Defines the presenter and view halves of the home screen's MVP pair. The presenter fetches or
 * refreshes data and passes the result to renderContent. The view exposes its current item list
 * and takes commands to show the header and content, update or remove single items, scroll and
 * stop loading.
 */
package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHomeInfoContent
import com.britevik.buyers.rubik.module.WidgetTopHeaderAdapterData
import mvp.MvpPresenter
import mvp.MvpView

interface HomeContract {

    abstract class Presenter : MvpPresenter() {

        abstract fun requestData(firstRequest: Boolean)

        abstract fun refreshData(isRefresh: Boolean)

        /**
         * A null widgetData is allowed by the signature, so implementations must handle a missing
         * response.
         */
        abstract fun renderContent(widgetData: WidgetHomeInfoContent?, isRefresh: Boolean)

    }

    interface View : MvpView {

        fun getTitle(): String?

        val dataList: ArrayList<WidgetHomeAdapterType>?

        fun removeItemData(position: Int)

        fun stopLoading()

        fun showHeader(headerData: WidgetTopHeaderAdapterData, isRefresh: Boolean)

        fun scrollToPosition(position: Int)

        /**
         * widgetData may be null, but the item list passed with it is never null.
         */
        fun showContent(widgetData: WidgetHomeInfoContent?, dataList: ArrayList<WidgetHomeAdapterType>, isRefresh: Boolean)

        /**
         * Both arguments are nullable, so the view must handle a missing item or index.
         */
        fun updateNavItem(navItem: WidgetHomeAdapterType?, index: Int?)

        fun updateItem(position: Int, itemData: WidgetHomeAdapterType?)

        fun showLoadingItem(loadingItem: WidgetHomeAdapterType?)

    }
}
