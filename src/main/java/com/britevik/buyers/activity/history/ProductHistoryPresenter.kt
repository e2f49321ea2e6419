/*
 * Presents the product browsing history and a list of recommended products below it, building one
 * list of typed adapter items that the view shows. loadHistory reads recent records from the local
 * database, runs a price request and a recommendation request together, and fills adapterItems
 * with a history section and a recommendation section. loadMoreHistory then grows the visible
 * history by pages, and refreshHistory appends further recommendation pages. updateFavorite
 * changes one shown record. The list is shared by every method, and the ids of recommendations
 * already received are kept in a stored key-value preference so that later requests can pass them
 * on.
 */
package com.britevik.buyers.activity.history

import com.alibaba.fastjson.JSON
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.history.ProductHistoryAdapterType
import com.britevik.buyers.activity.module.history.ProductHistoryList
import com.britevik.buyers.activity.module.history.ProductHistoryMore
import com.britevik.buyers.activity.module.history.ProductHistoryTitle
import com.britevik.buyers.activity.module.history.ProductHistoryYMLItem
import com.britevik.buyers.activity.module.history.ProductHistoryYMLLoading
import com.britevik.buyers.activity.module.history.ProductHistoryYMLNoMore
import com.britevik.buyers.activity.module.history.ProductHistoryYMLTitle
import com.britevik.buyers.activity.module.home.history.ProductHistoryForPrice
import com.britevik.components.db.BuyerDBHelper
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.db.BuyerDataManager
import com.britevik.components.module.db.ProductHistory
import com.britevik.components.utils.isSuccess
import com.britevik.widget.common.manager.PreferenceDelegate as KeyValueDelegate
import com.britevik.widget.common.util.launchCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class ProductHistoryPresenter : ProductHistoryContract.ProductHistoryPresenter() {
    /**
     * Number of history records shown at first and added on each loadMoreHistory call.
     */
    private val pageSize = 12
    private val adapterItems = arrayListOf<ProductHistoryAdapterType>()
    /**
     * Page number for recommendation requests; refreshHistory raises it before each request and
     * lowers it again if the request fails.
     */
    private var ymlPage = 1;
    private val ymlPageSize = 20;
    /**
     * Set while a refreshHistory request is in flight, so that a second call returns at once
     * instead of asking for the same page twice.
     */
    private var loadingYml = false;
    /**
     * Persisted under a preference key, so the list of received ids carries over from one
     * presenter instance to the next.
     */
    private val loadedIdsStore = KeyValueDelegate<String>("prodHistoryYMLLoadedIds", "")

    // Comma-separated ids of recommended products already loaded
    private var loadedIds: String by loadedIdsStore;
    /**
     * Upper bound on the ids kept in loadedIds; older ids are dropped first.
     */
    private val maxLoadedIds = 500;
    /**
     * At most this many history product ids are sent with the first recommendation request.
     */
    private val initialLoadSize = 100;

    private val recentRecordLimit = 100;

    // Appends the ids, keeping only the last maxLoadedIds of them
    private fun mergeLoadedIds(dataList: Collection<String>) {
        if (dataList.isEmpty()) return
        // The filter drops the blank entry that splitting an empty stored string gives.
        val existing = loadedIds.split(',').filter { it.isNotBlank() }.toMutableList();
        existing.addAll(dataList)
        // With 495 stored ids and 20 new ones, the list holds 515, so only the last 500 are kept
        // and the 15 oldest are dropped.
        val arr = if (existing.size > maxLoadedIds) {
            existing.subList(existing.size - maxLoadedIds, existing.size)
        } else {
            existing
        }
        loadedIds = arr.joinToString(",")
    }

    /**
     * Returns the live list itself, so the view sees every later change the presenter makes.
     */
    override fun getHistoryList(): ArrayList<ProductHistoryAdapterType> {
        return adapterItems
    }

    override fun loadHistory() {
        launchCoroutine {
            val historyList = BuyerDataManager.getRecentProductRecord(recentRecordLimit.toString())
            // With no local history, no request is made and the view is only told to show its
            // loading state.
            if (historyList.isEmpty()) {
                withContext(Dispatchers.Main) {
                    (mvpView as? ProductHistoryContract.ProductHistoryView)?.showLoading()
                }
            } else {
                val productList = ArrayList<ProductHistoryForPrice>(historyList.size).apply {
                    for (history in historyList) {
                        add(
                            ProductHistoryForPrice().apply {
                                productId = history.productId
                                // The cached price text comes from priceInfo if it is set, else
                                // from unitPrice, else it is empty.
                                unitPrice = when {
                                    !history.priceInfo.isNullOrEmpty() -> history.priceInfo
                                    !history.unitPrice.isNullOrEmpty() -> history.unitPrice
                                    else -> ""
                                }
                            }
                        )
                    }
                }


                val priceFlow = AdvertApi.filterProdHistory(
                    JSON.toJSONString(productList),
                    true
                ).flowOn(Dispatchers.IO);
                val ymlPriceFlow = AdvertApi.getProdHistoryYML(
                    (if (productList.size > initialLoadSize) productList.subList(0, initialLoadSize)
                    else productList).joinToString(",") { it.productId?:"" },
                     loadedIds, ymlPage.toString(), ymlPageSize.toString()
                ).flowOn(Dispatchers.IO);


                // combine emits only once both flows have given a value, so history and
                // recommendations are added to the list in a single pass.
                priceFlow.combine(ymlPriceFlow) { priceResponse, ymlPriceResponse ->
                    val ratedPriceList = priceResponse.content?.ratedPrices;
                    if (ratedPriceList != null) {
                        if (ratedPriceList.isNotEmpty() && priceResponse.isSuccess) {
                            val showHistoryList = arrayListOf<ProductHistory>()
                            for (history in historyList) {
                                val priceModel =
                                    ratedPriceList.firstOrNull() { it.productId == history.productId }
                                // A record that the price response leaves out is deleted from the
                                // local table. A record that it keeps gets the new price written
                                // back and is shown.
                                if (priceModel == null) {
                                    BuyerDBHelper.getInstance()
                                        .writableDatabase.delete("producthistory", "id=?", arrayOf(history.id.toString()))
                                } else {
                                    history.unitPrice = priceModel.unitPrice
                                    BuyerDBManager.getInstance()
                                        .update("producthistory", history)
                                    showHistoryList.add(history)
                                }
                            }
                            if (showHistoryList.isNotEmpty()) {
                                adapterItems.add(ProductHistoryTitle())
                                // With more than pageSize priced records, only the first 12 are
                                // shown and a "more" item follows; loadMoreHistory adds the rest
                                // later.
                                if (showHistoryList.size > pageSize) {
                                    adapterItems.add(ProductHistoryList().apply {
                                        this.historyList = showHistoryList.subList(0, pageSize)
                                    })
                                    adapterItems.add(ProductHistoryMore())
                                } else {
                                    adapterItems.add(ProductHistoryList().apply {
                                        this.historyList = showHistoryList
                                    })
                                }
                            }
                        }
                    }
                    var ymlList = ymlPriceResponse.content;
                    // Recommendations are added only when a history section was built, so they
                    // never show on an empty screen. The loading item added last marks where
                    // refreshHistory inserts later pages.
                    if (adapterItems.isNotEmpty() && ymlPriceResponse.isSuccess && ymlList != null && !ymlList.isEmpty()) {
                        mergeLoadedIds(ymlList.map { it.productId?:"" });
                        adapterItems.add(ProductHistoryYMLTitle())
                        for (ymlItem in ymlList) {
                            adapterItems.add(ProductHistoryYMLItem().apply {
                                this.product = ymlItem
                            })
                        }
                        adapterItems.add(ProductHistoryYMLLoading())
                    }
                    adapterItems;
                }.collect { adapterItems ->
                    withContext(Dispatchers.Main) {
                        if (adapterItems.isEmpty()) {
                            (mvpView as? ProductHistoryContract.ProductHistoryView)?.showLoading()
                        } else {
                            (mvpView as? ProductHistoryContract.ProductHistoryView)?.showHistory(
                                adapterItems
                            )
                        }
                    }
                }
            }
        }

    }

    override fun loadMoreHistory() {
        launchCoroutine {
            // Finds the history list item by its item type; this cast, and the ones in
            // updateFavorite, rely on itemType 2 meaning a ProductHistoryList.
            var index = adapterItems.indexOfFirst { it.itemType == 2 }
            if (index <= -1 || index >= adapterItems.size)
                return@launchCoroutine
            val currentDataList = adapterItems[index] as ProductHistoryList
            val historyList =
                BuyerDataManager.getRecentProductRecord(recentRecordLimit.toString())
            val currentIndex = currentDataList.historyList?.size ?: 0;
            // With 30 records and 12 shown, 30 > 24, so records 12 to 23 are added. On the next
            // call 30 <= 36, so the items of type 3 are removed and records 24 to 29 are added.
            if (historyList.size <= (currentIndex + pageSize)) {
                adapterItems.removeIf { it.itemType == 3 }
                currentDataList.historyList?.addAll(
                    historyList.subList(
                        currentIndex,
                        historyList.size
                    )
                )
            } else {
                currentDataList.historyList?.addAll(
                    historyList.subList(
                        currentIndex,
                        currentIndex + pageSize
                    )
                )
            }
            withContext(Dispatchers.Main) {
                (mvpView as? ProductHistoryContract.ProductHistoryView)?.hideLoading()
            }
        }
    }

    override fun refreshHistory() {
        if (loadingYml) return;
        loadingYml = true;
        launchCoroutine {
            // The page is raised before the request, so the request asks for the next page.
            ymlPage++;
            val dataList = BuyerDataManager.getRecentProductRecord(recentRecordLimit.toString())
            AdvertApi.getProdHistoryYML(
                dataList.joinToString(",") { it.productId?:"" },
                 loadedIds, ymlPage.toString(), ymlPageSize.toString()
            ).flowOn(Dispatchers.IO).collect { rsp ->
                loadingYml = false;
                if (rsp.isSuccess) {
                    var ymlList = rsp.content;
                    if (ymlList != null && !ymlList.isEmpty()) {
                        mergeLoadedIds(ymlList.map { it.productId?:"" });
                        for (ymlItem in ymlList) {
                            // Each new item goes in at size - 1, just before the last item, so
                            // that the trailing loading item stays at the end.
                            adapterItems.add(
                                adapterItems.size - 1,
                                ProductHistoryYMLItem().apply {
                                    this.product = ymlItem
                                })
                        }
                    } else {
                        // An empty page ends the list: items of type 6 are removed and a no-more
                        // item is added at the end.
                        adapterItems.removeIf { it.itemType == 6 }
                        adapterItems.add(ProductHistoryYMLNoMore())
                    }
                    withContext(Dispatchers.Main) {
                        (mvpView as? ProductHistoryContract.ProductHistoryView)?.hideLoading()
                    }
                } else {
                    // Lowers the page again after a failed response, so the next refresh asks for
                    // the same page.
                    ymlPage--;
                }
            };
        }
    }

    override fun updateFavorite(position: Int, isFavorite: String?) {
        // The position is taken within the records of the history list item, not within
        // adapterItems. A position out of range is ignored.
        val index = adapterItems.indexOfFirst { it.itemType == 2 }
        if (index > -1 && index < adapterItems.size) {
            val currentDataList = adapterItems[index] as ProductHistoryList
            if (position < 0 || position >= (currentDataList.historyList?.size ?: 0)) {
                return
            }
            val currentData = currentDataList.historyList?.get(position)
            currentData?.isfavorite = isFavorite
            BuyerDBManager.getInstance()
                .update("producthistory", currentData)
            (mvpView as? ProductHistoryContract.ProductHistoryView)?.hideLoading()
        }
    }
}
