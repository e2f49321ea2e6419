/*
 * Shows a user's favorite products as a list ending in a footer row, with a multi-select delete
 * mode. refresh fetches favorites through PersonRequestCenter and rebuilds displayList, the same
 * list getDataList hands to the view. loadMore deletes the selected products on the server,
 * removes them from displayList and clears their favorite flag in the local producthistory table.
 * getItemIndex and setDeleteMode keep selectedItems in step with each row's selected flag.
 */
package com.britevik.buyers.person.favorite

import android.content.ContentValues
import android.database.DatabaseUtils
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.buyers.person.module.myfavorite.FavoritesResponse
import com.britevik.buyers.person.module.myfavorite.MyFavoriteAdapterData
import com.britevik.components.db.BuyerDBManager

// Item types: 0 = product, 1 = footer with more to load, 2 = footer with nothing more to load
class MyFavoritesPresenter : MyFavoritesContract.MyFavoritesPresenter() {
    /**
     * Shared with the view through getDataList, so changes here change what the adapter shows.
     */
    private var displayList = mutableListOf<MyFavoriteAdapterData>()
    /**
     * Rows are matched to displayList by productId, not by object identity.
     */
    private var selectedItems = mutableListOf<MyFavoriteAdapterData>()

    /**
     * After products load, this holds the number of product rows plus one, and it is also the next
     * page requested.
     */
    private var page = 1

    /**
     * Running sum of originNum over the loaded responses, compared with prodTotal to choose the
     * footer.
     */
    private var totalCount = 0

    private var loading = false

    private var deleteMode = false

    override fun refresh(isRefresh: Boolean) {
        // A call made while a request is in flight is dropped, not queued.
        if (loading) return
        loading = true
        val requestPage = if (isRefresh) 1 else page
        PersonRequestCenter.getFavorites(requestPage.toString(), object : PresenterCallback<FavoritesResponse>(this) {
            override fun handleSuccess(obj: FavoritesResponse) {
                loading = false
                if (isRefresh) {
                    displayList.clear()
                    page = 1
                    totalCount = 0
                }
                // This is added after the refresh reset, so a refresh counts only the first
                // response.
                totalCount += obj.content?.originNum ?: 0
                obj.content?.products?.let {
                    if (it.isNotEmpty()) {
                        it.forEach {prod->
                            val favoriteBuyerData = MyFavoriteAdapterData(itemType = 0)
                            favoriteBuyerData.prod = prod
                            displayList.add(favoriteBuyerData)
                        }
                        // Example: 20 product rows already shown plus 10 new ones gives page 31.
                        page = displayList.count { it.itemType == 0 } + 1
                    }
                }
                // page stays 1 only when no product row is present, and then the empty view is
                // shown.
                if (page > 1) {
                    // Old footers are removed before one new footer is appended, so the list ends
                    // with exactly one footer.
                    displayList.removeAll { it.itemType == 1 }
                    displayList.removeAll { it.itemType == 2 }
                    val prodTotal = obj.content?.prodTotal ?: 0
                    // Example: with prodTotal 45 and totalCount 20 the "more to load" footer is
                    // added; with totalCount 45 the "nothing more" footer is added.
                    if (prodTotal > totalCount) {
                        displayList.add(MyFavoriteAdapterData(itemType = 1))
                    } else {
                        displayList.add(MyFavoriteAdapterData(itemType = 2))
                    }
                    (mvpView as? MyFavoritesContract.MyFavoritesView)?.showRefresh(isRefresh)
                } else {
                    (mvpView as? MyFavoritesContract.MyFavoritesView)?.showEmpty()
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                loading = false
                // When rows are already shown, the error is reported and the list is kept.
                if (displayList.isEmpty()) {
                    (mvpView as? MyFavoritesContract.MyFavoritesView)?.showEmpty()
                } else {
                    (mvpView as? MyFavoritesContract.MyFavoritesView)?.showError(errorMsg)
                }
            }
        })
    }

    override fun loadMore() {
        // The ids are joined with commas, and a missing productId gives an empty entry.
        val c = selectedItems.joinToString(",") { (it.prod?.productId ?: "") }
        PersonRequestCenter.deleteFavorite(c, object : PresenterCallback<BaseResponse>(this) {
            override fun handleSuccess(obj: BaseResponse) {
                // Only product rows are removed, so the footer stays.
                displayList.removeIf { d -> d.itemType == 0 && selectedItems.any { s -> s.prod?.productId == d.prod?.productId } }
                page -= selectedItems.size
                // Mark the removed products as no longer favorite in the local browsing history
                selectedItems.forEach {
                    val values = ContentValues()
                    values.put("isfavorite", "false")
                    val productId = it.prod?.productId ?: ""
                    val idLiteral = if (productId.isEmpty()) "" else DatabaseUtils.sqlEscapeString(productId)
                    // One update runs per selected product, each limited to rows with that
                    // productId.
                    BuyerDBManager.getInstance().update("producthistory", values, "productId IN (" + idLiteral + ")")
                }
                // The selection is cleared only on success, so after a failure the same products
                // stay selected.
                selectedItems.clear()
                if (displayList.any { it.itemType == 0 }) {
                    (mvpView as? MyFavoritesContract.MyFavoritesView)?.onLoadMoreFinished()
                    (mvpView as? MyFavoritesContract.MyFavoritesView)?.hideLoading()
                } else {
                    // This drops the leftover footer so the list is fully empty.
                    displayList.clear()
                    (mvpView as? MyFavoritesContract.MyFavoritesView)?.hideLoading()
                    (mvpView as? MyFavoritesContract.MyFavoritesView)?.showEmpty()
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? MyFavoritesContract.MyFavoritesView)?.showLoadFailure(errorMsg)
            }
        })
    }

    override fun setDeleteMode(isDeleteMode: Boolean) {
        // Entering delete mode keeps any current selection, while leaving it unmarks those rows
        // and forgets them.
        if (!isDeleteMode) {
            if (selectedItems.isNotEmpty()) {
                selectedItems.forEach {
                    displayList.find { t -> t.prod?.productId == it.prod?.productId}?.selected = false
                }
            }
            selectedItems.clear()
        }
        deleteMode = isDeleteMode
    }

    override fun isDeleteMode() = deleteMode

    override fun getSelectedCount() = selectedItems.size

    override fun getItemIndex(clickData: MyFavoriteAdapterData): Int {
        // An unselected product is added and flagged, and an already selected one is removed and
        // unflagged.
        val selected = selectedItems.find { it.prod?.productId == clickData.prod?.productId }
        if (selected == null) {
            displayList.find { it.prod?.productId == clickData.prod?.productId}?.selected = true
            selectedItems.add(clickData)
        } else {
            displayList.find { it.prod?.productId == selected.prod?.productId}?.selected = false
            selectedItems.remove(selected)
        }
        // Returns the new number of selected items, not an index.
        return selectedItems.size
    }

    override fun getDataList() = displayList
}
