package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHomeProdsRsp
import com.britevik.buyers.rubik.module.WidgetNavFirstAdapterData
import com.prirator.britevik.httpclient.callback.DefaultCallback
import ui.PageCache

/**
 * First page of a nav block's product tab: the product ids go to PageCache under
 * "releaseBlockId_index", where NavBlockLoader pages through them, and the tab is redrawn. A
 * failure leaves the tab empty and scrolls to its loading row.
 */
class ProdsCallback(
    private val navData: WidgetNavFirstAdapterData,
    private val index: Int,
    private val presenter: WidgetMainPresenter,
    private val item: WidgetHomeAdapterType,
    private val list: ArrayList<WidgetHomeAdapterType>,
    loadingItemFinder: FindLoadingItem
) : DefaultCallback<WidgetHomeProdsRsp>() {

    private val key get() = "${navData.adapterData?.releaseBlockId ?: ""}_$index"

    override fun onMicSuccess(rspObj: WidgetHomeProdsRsp) {
        PageCache.putBlockIds(key, rspObj.content?.mapNotNull { it.prodId?.takeIf(String::isNotBlank) } ?: emptyList())
        (presenter.getMvpView() as? HomeContract.View)?.updateNavItem(item, index)
    }

    override fun onFailure(errorCode: String, errorMsg: String?) {
        PageCache.putBlockIds(key, emptyList())
        (presenter.getMvpView() as? HomeContract.View)?.scrollToPosition(list.indexOfFirst { it.itemType == 108 && it.blockId == item.blockId })
    }
}
