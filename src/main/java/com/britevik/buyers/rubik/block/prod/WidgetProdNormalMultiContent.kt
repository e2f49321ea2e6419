/*
 * Keeps a paged product block as one mutable item list: products, element blocks inserted at fixed
 * positions, a trailing loading item (type 108) and an optional button. bind stores the caller's
 * notify callback and runs WidgetProdNormalMulti.bindContent, which either republishes the current
 * list or rebuilds it from default products and elements. loadMore fetches the next page of 20,
 * drops products whose ids already appear in the list, records the served ids, inserts new
 * products before the loading item, places elements that now fit, and reports the list through
 * notifyCallback. The list is changed in place and shared by the holder and the request callbacks.
 * Until bind has set notifyCallback, updates are not delivered.
 */
package com.britevik.buyers.rubik.block.prod

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.block.ContentButtonBlock
import com.britevik.buyers.rubik.block.ElementListBlock as ContentElementListBlock
import com.britevik.buyers.rubik.block.ContentEndLineBlock
import com.britevik.buyers.rubik.block.WidgetLoadingItem
import com.britevik.buyers.rubik.home.WidgetMainDataHelper
import com.britevik.buyers.rubik.home.WidgetMainFragment
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHomeYMLProdsRsp
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.WidgetProdNormalAdapterData
import com.britevik.buyers.rubik.module.WidgetProdNormalInfo
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.module.ABTestPageType
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.PreferenceDelegate
import app.util2.ToastUtil

class WidgetProdNormalMultiContent(
    private val data: WidgetProdNormalAdapterData,
    val fragment: BaseCacheViewFragment
) {

    /**
     * Empty unless the fragment is a WidgetMainFragment; it is sent with every request.
     */
    val pageId: String = if (fragment is WidgetMainFragment) fragment.pageId else ""
    /**
     * True until the first bindContent completes. It decides whether a bind rebuilds the list and
     * whether that bind starts a request.
     */
    var showingLoading = true
    var hasMore: Boolean = true
    var loading: Boolean = false
    /**
     * Position in elementList of the last element inserted into items; -1 means none is placed
     * yet, and page 1 resets it to -1.
     */
    var loadIndex: Int = -1
    val items: ArrayList<WidgetHomeAdapterType> = ArrayList()
    var notifyCallback: ((data: ArrayList<WidgetHomeAdapterType>, shouldScroll: Boolean, isFirstEnd: Boolean) -> Unit)? =
        null

    /**
     * The next page to request. It advances only after a page that adds at least one new product.
     */
    var page: Int = 1
    /**
     * Comma-joined product ids sent with each request, delegated to PreferenceDelegate, which is
     * built with the release block id (empty when absent) and an empty string.
     */
    var loadedIds: String by PreferenceDelegate(data.adapterData?.releaseBlockId.orEmpty(), "")

    // Gives the first ten products their slot values in list order
    private fun assignMultiProductSlots() {
        var prodIndex = 0
        for (index in items.indices) {
            if (prodIndex >= 10) break
            val product = items[index]
            // Only MultiProduct items take slots, and topRankPics is read at positions 0 to 9.
            if (product.itemType == 102 && product is MultiProduct) {
                (product as MultiProduct).slot = WidgetProdNormalSingleContent.topRankPics[prodIndex]
                prodIndex++
            }
        }
    }

    fun bind(
        context: Context,
        helper: BaseViewHolder,
        notifyData: (data: ArrayList<WidgetHomeAdapterType>, shouldScroll: Boolean, isFirstEnd: Boolean) -> Unit
    ) {
        notifyCallback = notifyData
        // A new holder is made on every bind; all lasting state stays in this object.
        WidgetProdNormalMulti(this, fragment, context, helper).bindContent()
    }

    /**
     * Returns false only when elements exist, none is placed yet, and one has an index inside the
     * count of items other than types 107 and 108. Example: an element at index 3 with five
     * products and a loading item gives 3 < 5, so the result is false and bindContent rebuilds the
     * list.
     */
    fun canLoadMore(): Boolean {
        return !(!data.adapterData?.elementList.isNullOrEmpty()
                && loadIndex == -1
                && data.adapterData?.elementList?.any {
            if (it.index != null) {
                (it.index ?: 0) >= 0 && (it.index ?: 0) < items.filter { item -> item.itemType != 108 && item.itemType != 107 }.size
            } else {
                false
            }
        } == true)
    }

    fun loadMore(view: View, firstLoad: Boolean = false) {
        // Blocks overlapping requests and requests after paging has ended.
        if (!hasMore || loading) {
            return
        }
        // A first load only goes ahead while the block is still on page 1.
        if (firstLoad && page != 1) {
            return
        }
        loading = true

        // Code "20002" ends paging with no toast, "0" shows nothing, and any other code shows msg.
        // The last loading item is then removed. If that empties the list, an end-line block
        // reuses the loading item's ids, code and colour. Notification happens only when a loading
        // item was found.
        fun loadFailed(code: String, msg: String) {
            if (code == "20002") {
                hasMore = false
            } else if (code != "0") {
                ToastUtil.showText(view.context, msg)
            }
            val foundLoadingIndex = items.indexOfLast { it.itemType == 108 }
            if (foundLoadingIndex >= 0) {
                val loadingItem = items[foundLoadingIndex] as WidgetLoadingItem
                items.removeAt(foundLoadingIndex)
                if (items.isEmpty()) {
                    items.add(
                        ContentEndLineBlock(
                            loadingItem.blockId,
                            loadingItem.releaseBlockId,
                            0,
                            loadingItem.code,
                            loadingItem.bgColor
                        )
                    )
                }
                view.post {
                    notifyCallback?.invoke(items, false, false)
                }
            }
        }

        fun loadSuccess(rspObj: WidgetHomeYMLProdsRsp, index: Int) {
            // Page 1 replaces everything except loading items, and elements are placed again from
            // the start.
            if (index == 1) {
                items.removeAll { it.itemType != 108 }
                loadIndex = -1
            }

            var loadingIndex = -1
            items.listIterator(items.size).let { loadIterator ->
                while (loadIterator.hasPrevious()) {
                    if (loadIterator.previous().itemType == 108) {
                        // After previous() has returned the match, nextIndex() is that match's
                        // position. Example: for [p, p, L], L is found and loadingIndex becomes 2.
                        loadingIndex = loadIterator.nextIndex()
                        break
                    }
                }
            }

            // Ends paging and removes the loading item found above, if one was found.
            fun removeLoadingItemBlock() {
                hasMore = false
                if (loadingIndex >= 0) {
                    items.removeAt(loadingIndex)
                    view.post {
                        notifyCallback?.invoke(items, false, false)
                    }
                }
            }

            if (rspObj.content?.contentIsNotEmpty() == true) {
                // A served product is dropped when any existing MultiProduct has the same prodId.
                // Items of type 102 that are not MultiProduct never block a product.
                val exitsProducts = items.filter { it.itemType == 102 }
                val newData =
                    rspObj.content?.prods?.filter { prod ->
                        exitsProducts.all { it !is MultiProduct || it.product.prodId != prod.prodId }
                    }
                // A page made only of duplicates ends paging.
                if (newData.isNullOrEmpty()) {
                    removeLoadingItemBlock()
                    return
                }
                val fragmentIds: MutableList<String?> =
                    loadedIds.split(',').filter { it.isNotBlank() }.toMutableList()
                // A null prodId is stored as an empty entry, and the blank filter drops it on the
                // next read.
                fragmentIds.addAll(newData.map { it.prodId ?: "" })
                // Only the newest 500 ids are kept. Example: 490 stored plus 20 new gives 510, and
                // subList(10, 510) is saved.
                loadedIds = if (fragmentIds.size > 500) {
                    fragmentIds.subList((fragmentIds.size - 500), fragmentIds.size)
                        .joinToString(",")
                } else {
                    fragmentIds.joinToString(",")
                }
                // Without a loading item, new products go right after the last product
                if (loadingIndex < 0) {
                    loadingIndex = -1
                    items.listIterator(items.size).let { loadIterator ->
                        while (loadIterator.hasPrevious()) {
                            if (loadIterator.previous().itemType == 102) {
                                loadingIndex = loadIterator.nextIndex()
                                break
                            }
                        }
                    }
                    // With no product found the scan leaves -1, which becomes 0, so the products
                    // go at the front.
                    loadingIndex ++
                }
                // When a loading item exists, inserting at its index keeps it after the new
                // products.
                items.addAll(loadingIndex, newData.map {
                    MultiProduct(data.blockId, it, data.adapterData).apply {
                        blockIndex = this@WidgetProdNormalMultiContent.data.blockIndex
                    }
                })

                // Slots are assigned again because the insertion moves products.
                assignMultiProductSlots()

                page = index + 1
                if (!data.adapterData?.elementList.isNullOrEmpty()) {
                    // Elements after loadIndex are tried in list order. Their indices count
                    // positions in the whole items list, including elements inserted earlier.
                    if ((data.adapterData?.elementList?.size ?: 0) > loadIndex + 1) {
                        for (i in (loadIndex + 1) until (data.adapterData?.elementList?.size
                            ?: 0)) {
                            val item = data.adapterData?.elementList?.get(i)
                            if (item?.index != null && items.size >= (item.index
                                    ?: 0) && (item.index ?: 0) >= 0 && (item.index ?: 0) <= items.size
                            ) {
                                // An element whose index equals the list size is skipped while the
                                // last item is type 107 or 108, so it is never placed after the
                                // loading item. It waits for more products.
                                if (item.index != items.size || !listOf(
                                        108,
                                        107
                                    ).contains(items.last().itemType)
                                ) {
                                    items.add(
                                        item.index ?: 0,
                                        ContentElementListBlock(
                                            data.blockId,
                                            item,
                                            when {
                                                // Rank elements get type 105, image elements get
                                                // 106, and all others 102.
                                                item.isRank -> 105
                                                item.isImage -> 106
                                                else -> 102
                                            }
                                        ).apply {
                                            blockIndex = this@WidgetProdNormalMultiContent.data.blockIndex
                                        }
                                    )
                                    loadIndex = i
                                }
                            }
                        }
                    }
                }
                // shouldScroll is true, and isFirstEnd marks page 1.
                notifyCallback?.invoke(items, true, index == 1)
            } else {
                removeLoadingItemBlock()
            }
        }

        // The requested page is captured so the callback handles the page it asked for.
        val currentPage = page
        WidgetMainDataHelper.requestYmlProds(
            WidgetMainDataHelper.getLastElapsedTime(),
            pageId,
            data.adapterData?.releaseBlockId.orEmpty(),
            loadedIds,
            currentPage,
            20,
            object : DefaultCallback<WidgetHomeYMLProdsRsp>() {
                override fun onMicSuccess(rspObj: WidgetHomeYMLProdsRsp) {
                    loading = false
                    // Each product is tagged with the experiment code and the response's ab value
                    // before loadSuccess runs.
                    val exp = ABTestConfigHelper.findConfigByPageType(ABTestPageType.HOME_YML_BY_INQUIRY)
                    rspObj.content?.prods?.forEach {
                        it.abtestCode = exp?.abtestCode
                        it.readableVersion = rspObj.content?.ab
                    }
                    loadSuccess(rspObj, currentPage)
                }

                override fun onFailure(errorCode: String, errorMsg: String?) {
                    // The flag is cleared before handling, so a failed page can be requested
                    // again.
                    loading = false
                    loadFailed(errorCode, errorMsg.orEmpty())
                }
            })
    }

    class WidgetProdNormalMulti(
        var content: WidgetProdNormalMultiContent,
        fragment: BaseCacheViewFragment,
        context: Context,
        override var helper: BaseViewHolder,
    ) : BlockViewHolder(fragment, context, helper) {
        fun bindContent() {
            // When the list is already built, or paging is over, and no element is waiting to be
            // placed, the current list is only republished. Otherwise it is rebuilt.
            if (((!content.showingLoading && content.items.any { it.itemType != 108 })
                        || !content.hasMore) && content.canLoadMore()
            ) {
                content.notifyCallback?.invoke(content.items, false, false)
            } else {
                // Only items of type 102 survive the rebuild; elements, the loading item and the
                // button are added again below.
                val tempData = content.items.filter { it.itemType == 102 }
                // The request returns later. The rebuild below finishes first, so loadSuccess
                // finds the new loading item.
                if (content.showingLoading && tempData.isNotEmpty()) {
                    val view: View = helper.itemView
                    content.loadMore(view, false)
                }
                content.items.clear()
                content.items.addAll(tempData)
                if (content.data.adapterData != null) {
                    // Default products are appended after the kept items without checking for
                    // duplicates.
                    content.data.adapterData?.defaultData?.takeUnless { it.isNullOrEmpty() }
                        ?.forEach {
                            content.items.add(
                                MultiProduct(
                                    blockId = content.data.blockId,
                                    product = it,
                                    content.data.adapterData
                                ).apply {
                                    blockIndex = content.data.blockIndex
                                }
                            )
                        }
                    content.data.adapterData?.elementList?.takeUnless { it.isNullOrEmpty() }?.apply {
                        if (this.size > 1) {
                            // Ascending index order makes each insertion count the elements placed
                            // before it. Elements with a null index sort first and are skipped.
                            this.sortWith(compareBy { it.index })
                        }
                        content.data.adapterData?.elementList?.apply {
                            this.forEachIndexed { index, item ->
                                if (item.index != null && content.items.size >= (item.index
                                        ?: 0) && (item.index ?: 0) >= 0 && (item.index ?: 0) <= content.items.size
                                ) {
                                    val adapter = ContentElementListBlock(
                                        content.data.blockId,
                                        item,
                                        when {
                                            item.isRank -> 105
                                            item.isImage -> 106
                                            else -> 102
                                        }
                                    ).apply {
                                        blockIndex = content.data.blockIndex
                                    }
                                    content.items.add(
                                        item.index ?: 0,
                                        adapter
                                    )
                                    // Elements whose index is beyond the current size stay for
                                    // loadSuccess, which resumes after this position.
                                    content.loadIndex = index
                                }
                            }
                        }
                    }
                    // The loading item uses the block background colour when enableBgColor is set
                    // and is transparent otherwise; the button follows the same rule.
                    content.items.add(
                        WidgetLoadingItem(
                            content.data.blockId,
                            content.data.adapterData?.releaseBlockId.orEmpty(),
                            0,
                            content.data.blockConfig.hashCode(),
                            if (content.data.adapterData?.enableBgColor == true) {
                                content.data.adapterData?.backgroundColor ?: 0
                            } else {
                                ContextCompat.getColor(
                                    context,
                                    R.color.transparent
                                )
                            }
                        )
                    )
                    if (content.data.adapterData?.showButton == true) {
                        content.items.add(
                            ContentButtonBlock(
                                content.data.blockId,
                                content.data.adapterData?.releaseBlockId.orEmpty(),
                                content.data.blockConfig.hashCode(),
                                if (content.data.adapterData?.enableBgColor == true) {
                                    content.data.adapterData?.backgroundColor ?: 0
                                } else {
                                    ContextCompat.getColor(
                                        context,
                                        R.color.transparent
                                    )
                                }
                            ).apply {
                                blockIndex = content.data.blockIndex
                            }
                        )
                    }
                    // Slots are set for the rebuilt list before it is published without scrolling.
                    content.assignMultiProductSlots()
                    content.notifyCallback?.invoke(content.items, false, false)
                }
            }
            helper.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
            // The background image flag is switched off before setBackground reads the adapter
            // data.
            content.data.adapterData?.enableBgImg = false
            setBackground(content.data.adapterData)
            // Later binds may now take the republish path.
            content.showingLoading = false
        }
    }

    /**
     * A product row of type 102. Its slot stays 0 unless assignMultiProductSlots reaches it among
     * the first ten products.
     */
    class MultiProduct(
        override var blockId: String?,
        var product: WidgetProdDefaultData,
        var adapterData: WidgetProdNormalInfo?
    ) : WidgetHomeAdapterType(blockId, null, 102) {
        var slot = 0
        override fun getItemType(): Int = 102
    }
}
