package com.britevik.buyers.rubik.home

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.module.HorizontalProdNavItemType
import com.britevik.buyers.rubik.module.WidgetBannerTuringAdapterData
import com.britevik.buyers.rubik.module.WidgetBannerTuringDefaultData
import com.britevik.buyers.rubik.module.WidgetBannerTuringInfoRsp
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHomeProdsRsp
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavDefaultData
import com.britevik.buyers.rubik.module.WidgetNavFirstAdapterData
import com.britevik.buyers.rubik.module.WidgetNavSecondAdapterData
import com.britevik.widget.common.manager.ComponentsExpandManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvp.BaseMvpPresenter
import service.ChatService
import ui.PageCache

class WidgetMainPresenter : BaseMvpPresenter() {

    // Matches the history nav entry while the chat service is not enabled
    private val isHiddenHistoryNav: (WidgetHorizontalProdNavDefaultData) -> Boolean = {
        it.eleProdType == HorizontalProdNavItemType.PROD_HISTORY.value &&
                !ComponentsExpandManager.getService(ChatService::class.java).isEnabled()
    }

    suspend fun requestItemData(elapsedTime: Long, pageId: String, widgetNavAdapterType: WidgetHomeAdapterType) {
        // Fixed slot in the cache key, so for releaseBlockId "A1" the key is always "A1_0". With
        // no releaseBlockId it is "_0".
        val index = 0
        // Only first- and second-level nav items load products. For any other type the function
        // returns without a request. A second-level item works on its parent's data.
        val navData = when (widgetNavAdapterType) {
            is WidgetNavFirstAdapterData -> {
                widgetNavAdapterType
            }
            is WidgetNavSecondAdapterData -> {
                widgetNavAdapterType.parentItem
            }
            else -> {
                return
            }
        }
        val loadingItem = when (widgetNavAdapterType) {
            is WidgetNavFirstAdapterData -> widgetNavAdapterType
            is WidgetNavSecondAdapterData -> widgetNavAdapterType.parentItem
            else -> return
        }
        // The let and apply hand back the same params object, so the request below sends it after
        // it is changed in place. A null adapterData throws here.
        val params = navData.adapterData!!.params.let {
            it.apply {
                if (widgetNavAdapterType is WidgetNavSecondAdapterData) {
                    // Only a second-level tab writes its type into each param: into expandAttrs
                    // for most-popular-this-month, into attributes for new-arrival. Any other tab
                    // sends the params unchanged.
                    if (widgetNavAdapterType.eleProdType == HorizontalProdNavItemType.PROD_MOST_POPULAR_THIS_MONTH.value) {
                        iterator().forEach {
                            it.expandAttrs = widgetNavAdapterType.type
                        }
                    } else if (widgetNavAdapterType.eleProdType == HorizontalProdNavItemType.PROD_NEW_ARRIVAL.value) {
                        iterator().forEach {
                            it.attributes = widgetNavAdapterType.type
                        }
                    }
                }
            }
        }
        (mvpView as? HomeContract.View2)?.adapterList?.let { adapterList ->
            // Finds the loading placeholder (item type 108) that belongs to the given nav block
            fun getLoadingItem(widgetHomeAdapterType: WidgetNavFirstAdapterData): WidgetHomeAdapterType? {
                return adapterList.firstOrNull { it.itemType == 108 && it.blockId == widgetHomeAdapterType.blockId }
            }
            WidgetMainDataHelper.requestProductsByNavTab(elapsedTime, pageId, params, object : DefaultCallback<WidgetHomeProdsRsp>() {
                override fun onMicSuccess(rspObj: WidgetHomeProdsRsp) {
                    if (rspObj.contentIsNotEmpty()) {
                        // A null prodId becomes "" here and is then dropped by the isNotBlank
                        // filter, so only real ids are cached.
                        val prodIds = rspObj.content?.map { it.prodId ?: "" }
                        PageCache.putBlockIds(
                                "${navData.adapterData?.releaseBlockId ?: ""}_${index}",
                                prodIds?.filter { it.isNotBlank() } ?: mutableListOf()
                        )
                        (mvpView as? HomeContract.View2)?.updateNavItem(loadingItem, index)
                    } else {
                        // An empty result still overwrites the cache with an empty list, then
                        // scrolls to this block's loading placeholder.
                        PageCache.putBlockIds("${navData.adapterData?.releaseBlockId ?: ""}_${index}", emptyList())
                        (mvpView as? HomeContract.View2)?.scrollToPosition(adapterList.indexOf(getLoadingItem(loadingItem)))
                    }
                }

                override fun onFailure(errorCode: String, errorMsg: String?) {
                    PageCache.putBlockIds("${navData.adapterData?.releaseBlockId ?: ""}_${index}", emptyList())
                    (mvpView as? HomeContract.View2)?.scrollToPosition(adapterList.indexOf(getLoadingItem(loadingItem)))
                }
            })
        }
    }


    suspend fun requestBannerInfo(elapsedTime: Long, pageId: String, type: WidgetHomeAdapterType) {
        coroutineScope {
            var bannerData: ArrayList<WidgetBannerTuringDefaultData>? = null
            withContext(Dispatchers.IO) {
                WidgetMainDataHelper.requestBannerTuring(
                        elapsedTime,
                        pageId,
                        type.blockId.stripLevel() ?: "",
                        object : DefaultCallback<WidgetBannerTuringInfoRsp>() {
                            override fun onMicSuccess(rspObj: WidgetBannerTuringInfoRsp) {
                                // Drops the response if the page has changed since the request was
                                // sent.
                                if (isSamePage(pageId)) {
                                } else {
                                    return
                                }
                                bannerData = rspObj.content
                                // This launch is not a child of the coroutineScope, so
                                // requestBannerInfo does not wait for the UI update.
                                GlobalScope.launch(Dispatchers.Main) {
                                    val mvpView_ = mvpView as? HomeContract.View2
                                    val index = mvpView_?.dataList?.indexOf(type) ?: return@launch
                                    // An empty banner result leaves the item as it was and only
                                    // scrolls to it.
                                    if (!bannerData.isNullOrEmpty()) {
                                        when (type) {
                                            is WidgetBannerTuringAdapterData -> {
                                                // Only banner-turing items take the new data. Other
                                                // types are redrawn unchanged.
                                                type.adapterData?.setDefaultData(bannerData)
                                            }
                                        }
                                        (mvpView as? HomeContract.View2)?.updateItem(index, type)
                                    } else {
                                        (mvpView as? HomeContract.View2)?.scrollToPosition(index)
                                    }
                                }
                            }

                            override fun onFailure(errorCode: String, errorMsg: String?) {

                            }
                        }
                )
            }
        }
    }
}
