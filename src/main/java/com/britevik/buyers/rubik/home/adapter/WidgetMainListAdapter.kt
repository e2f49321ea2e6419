/*
 * Feeds a RecyclerView built around StaggeredGridLayoutManager with a home page made of blocks.
 * Each block is a header item, such as types 1–16 and 114, followed by sub items of types 101–115
 * that share its blockId and sit directly after it. Product and nav-first headers keep a
 * long-lived content object in maps keyed by blockConfig.hashCode(). Those contents push new sub
 * item lists back through dataChange, which edits dataList on the main thread and sends range
 * notifications. After each edit, insertPlaceholders adds ColorBlock filler rows (112/113) so
 * two-column blocks end level, and adjustSpanHeight sizes them after layout. Paging is driven by
 * attachment: when a loading row (108) attaches, the content whose key equals its code is asked to
 * load more.
 */
package com.britevik.buyers.rubik.home.adapter

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import blank.BlankBlock
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.components.player.exo.VideoManager
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.ColorBlock
import com.britevik.buyers.rubik.block.WidgetLoadingItem
import com.britevik.buyers.rubik.block.ContentEndLineBlock
import com.britevik.buyers.rubik.block.banner.TuringBannerBlock
import com.britevik.buyers.rubik.block.banner.WidgetBannerADHolder
import com.britevik.buyers.rubik.block.imagetext.leftright.WidgetImageTextLRNavContent
import com.britevik.buyers.rubik.block.imagetext.normal.WidgetImageTextNormalMultiContent
import com.britevik.buyers.rubik.block.imagetext.normal.WidgetImageTextNormalSingleContent
import com.britevik.buyers.rubik.block.imagetext.topbottom.WidgetImageTextTBNavContent
import com.britevik.buyers.rubik.block.nav.WidgetNavFirstContent
import com.britevik.buyers.rubik.block.prod.ProdSparkleBlock
import com.britevik.buyers.rubik.block.prod.WidgetHorizontalProdNavContent
import com.britevik.buyers.rubik.block.prod.WidgetProdNavMultiContent
import com.britevik.buyers.rubik.block.prod.WidgetProdNavSingleContent
import com.britevik.buyers.rubik.block.prod.WidgetProdNormalMultiContent
import com.britevik.buyers.rubik.block.prod.WidgetProdNormalSingleContent
import com.britevik.buyers.rubik.block.prod.subitem.MultiProductCustomRankContent
import com.britevik.buyers.rubik.block.prod.subitem.NavComContent
import com.britevik.buyers.rubik.block.prod.subitem.NavLiveContent
import com.britevik.buyers.rubik.block.prod.subitem.NavProductContent
import com.britevik.buyers.rubik.block.prod.subitem.ProdBannerBinder
import com.britevik.buyers.rubik.block.prod.subitem.ProductItemBinder
import com.britevik.buyers.rubik.block.prod.subitem.SingleProductContent
import com.britevik.buyers.rubik.block.prod.subitem.SingleProductCustomRankContent
import com.britevik.buyers.rubik.block.prod.subitem.ViewMoreContent
import com.britevik.buyers.rubik.block.text.WidgetTextBlock
import com.britevik.buyers.rubik.home.WidgetMainDataHelper
import com.britevik.buyers.rubik.home.WidgetMainFragment
import com.britevik.buyers.rubik.module.WidgetBannerADAdapterData
import com.britevik.buyers.rubik.module.WidgetBannerTuringAdapterData
import com.britevik.buyers.rubik.module.WidgetBlankAdapterData
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavAdapterData
import com.britevik.buyers.rubik.module.WidgetImageTextLRNavAdapterData
import com.britevik.buyers.rubik.module.WidgetImageTextNormalAdapterData
import com.britevik.buyers.rubik.module.WidgetImageTextTBNavAdapterData
import com.britevik.buyers.rubik.module.WidgetNavFirstAdapterData
import com.britevik.buyers.rubik.module.WidgetProdNavAdapterData
import com.britevik.buyers.rubik.module.WidgetProdNormalAdapterData
import com.britevik.buyers.rubik.module.WidgetProdSparkleAdapterData
import com.britevik.buyers.rubik.module.WidgetTextAdapterData
import com.britevik.buyers.rubik.module.WidgetTitleAdapterData
import com.britevik.buyers.rubik.module.WidgetTrackData
import com.youth.banner.Banner as FutureBanner
import com.britevik.future.common.model.FuturePadding
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.resultview.model.FutureResultBtnBean
import com.britevik.future.resultview.view.FutureResultView
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import service.ChatService
import widget.title.TitleBlock
import tracking.ClickTracker

/**
 * @Description Widget 首页适配器
 *
 */
class WidgetMainListAdapter(
    fragment: BaseCacheViewFragment,
    dataList: ArrayList<WidgetHomeAdapterType>,
    fm: FragmentManager,
    floatTab: HashMap<Int, View>,
    relativeLayout: RelativeLayout,
    scrollTo: (yPosition: Int) -> Unit
) :
    BaseMultiItemQuickAdapter<WidgetHomeAdapterType, BaseViewHolder>(dataList) {
    var fragment: BaseCacheViewFragment = fragment
    /**
     * Every notify call below passes indices into this list, so the rows shown must come from this
     * same list.
     */
    var dataList: ArrayList<WidgetHomeAdapterType> = dataList
    var fragmentManager: FragmentManager = fm
    /**
     * Set in onAttachedToRecyclerView. While it is null, adjustSpanHeight, startBanners and
     * stopBanners find no views and do nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * floatTabs and relativeLayout both go to each WidgetNavFirstContent when convert creates it.
     * relativeLayout is also the view argument of loadMore in refreshLoading and
     * updateNavFirstContent.
     */
    var floatTabs: HashMap<Int, View> = floatTab
    var relativeLayout: RelativeLayout = relativeLayout
    /**
     * Called with the nav-first header's index in dataList. The index is looked up when the call
     * is made, so earlier inserts and removals are reflected.
     */
    var scrollTo: (yPosition: Int) -> Unit = scrollTo

    /**
     * Maps each itemType to its layout. Several types reuse one layout (8, 10, 11, 12 and 16; 102
     * and 109; 112 and 113) and differ only in how convert binds them. A type with no entry here,
     * such as 9, has no layout registered.
     */
    init {
        addItemType(1, R.layout.widget_home_block_prod_single)
        addItemType(2, R.layout.widget_home_block_prod_multi)
        addItemType(3, R.layout.widget_home_block_prod_nav_single)
        addItemType(4, R.layout.widget_home_block_prod_nav_multi)
        addItemType(5, R.layout.widget_home_block_prod_sparkle)
        addItemType(6, R.layout.widget_home_block_item_banner_turing)
        addItemType(7, R.layout.widget_home_block_item_banner_ad)
        addItemType(8, R.layout.widget_home_block_item_image_text_list)
        addItemType(10, R.layout.widget_home_block_item_image_text_list)
        addItemType(11, R.layout.widget_home_block_item_image_text_list)
        addItemType(12, R.layout.widget_home_block_item_image_text_list)
        addItemType(13, R.layout.widget_home_block_nav_first)
        addItemType(14, R.layout.widget_home_block_item_title)
        addItemType(15, R.layout.widget_home_block_item_blank)
        addItemType(16, R.layout.widget_home_block_item_image_text_list)
        addItemType(102, R.layout.widget_home_block_prod_multi_item)
        addItemType(105, R.layout.widget_home_block_custom_rank_multi)
        addItemType(106, R.layout.widget_home_block_custom_img_multi)
        addItemType(101, R.layout.widget_home_block_prod_single_item)
        addItemType(103, R.layout.widget_home_block_custom_rank_single)
        addItemType(104, R.layout.widget_home_block_custom_img_single)
        addItemType(107, R.layout.widget_home_block_view_more)
        addItemType(108, R.layout.widget_home_block_loading)
        addItemType(109, R.layout.widget_home_block_prod_multi_item)
        addItemType(110, R.layout.widget_home_block_company_multi_item)
        // layout of this item type is supplied by an external component
        addItemType(111, ComponentsExpandManager.findExpandListener(ChatService::class.java).getLayoutRes())
        // 112 and 113 are both ColorBlock fillers on the same layout. insertPlaceholder uses 113
        // for product grid blocks and 112 for odd-count nav blocks, and onAttachedToRecyclerView
        // pools only 113.
        addItemType(112, R.layout.widget_home_block_multi_item_empty)
        addItemType(113, R.layout.widget_home_block_multi_item_empty)
        addItemType(114, R.layout.widget_home_block_horizontal_prod_nav)
        addItemType(115, R.layout.widget_home_block_no_data)
    }

    /**
     * Keyed by blockConfig.hashCode(). Loading items (WidgetLoadingItem) look contents up by their
     * code, so that code must carry the same hash.
     */
    var prodSingleContents: HashMap<Int, WidgetProdNormalSingleContent> = HashMap()
    var prodMultiContents: HashMap<Int, WidgetProdNormalMultiContent> = HashMap()
    /**
     * Nav-first contents, keyed like the product maps by blockConfig.hashCode().
     * onViewAttachedToWindow also looks one up by a loading item's code. clearContents does not
     * empty this map.
     */
    var navFirstContents: HashMap<Int, WidgetNavFirstContent> = HashMap()

    var itemViews: HashMap<Int, View> = HashMap()
    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Removes the filler row of the block that element 0 of multiItemList belongs to. At most one
     * row goes per call: the first 112 or 113 item of that block in list order, and only if its
     * index is above 0. multiItemList must not be empty, since element 0 is read unconditionally.
     */
    private fun removeEmptyPlaceholders(multiItemList: List<WidgetHomeAdapterType>) {
        val emptyContentPosition = dataList.filter { item ->
            item.blockId == multiItemList[0].blockId
        }
        if (emptyContentPosition.isNotEmpty()) {
            for (item in emptyContentPosition) {
                if (item.itemType == 112 || item.itemType == 113) {
                    emptyContentPosition.firstOrNull { it.itemType == 112 || it.itemType == 113 }?.let {
                        val indexOf = dataList.indexOf(it)
                        if (indexOf > 0) {
                            dataList.remove(it)
                            notifyItemRemoved(indexOf)
                        }
                    }
                    break
                }
            }
        }
    }

    // 插入占位条目
    private fun insertPlaceholder(multiItemList: List<WidgetHomeAdapterType>, gridPlaceholder: Boolean = false) {
        // Dropping the block's old filler first means each call removes one and adds at most one,
        // so repeated calls do not stack fillers. Like removeEmptyPlaceholders, this needs a
        // non-empty multiItemList.
        removeEmptyPlaceholders(multiItemList)
        // Grid blocks always get a filler; other blocks get one only when the count is odd. For
        // example, 3 nav items (3 % 2 == 1) get a 112 row after the third, while 4 get none.
        if (gridPlaceholder || multiItemList.size % 2 == 1) {
            val item = multiItemList.last()
            var backgroundColor = ContextCompat.getColor(mContext, R.color.transparent)
            // The filler takes the header's background only when the header is a
            // WidgetProdNormalAdapterData or WidgetNavFirstAdapterData with enableBgColor true;
            // otherwise it stays transparent. first cannot fail here, because item comes from
            // dataList and carries this blockId.
            dataList.first { it.blockId == item.blockId }.also { adapterType ->
                if (adapterType is WidgetProdNormalAdapterData) {
                    if (adapterType.adapterData?.enableBgColor == true) {
                        backgroundColor = adapterType.adapterData!!.backgroundColor
                    }
                }
                if (adapterType is WidgetNavFirstAdapterData) {
                    if (adapterType.adapterData?.enableBgColor == true) {
                        backgroundColor = adapterType.adapterData!!.backgroundColor
                    }
                }
            }
            val releaseBlockId = item.blockId
            val placeholder = ColorBlock(
                releaseBlockId, backgroundColor, if (gridPlaceholder) 113 else 112
            )
            // Inserted right after the group's last item, at the end of the block's sub items,
            // with a single-item insert notification.
            val indexOf = dataList.indexOf(item)
            dataList.add(indexOf + 1, placeholder)
            notifyItemInserted(indexOf + 1)
        }
    }

    /**
     * Applies a height already stored on the ColorBlock to the row. convert calls this only for
     * ColorBlock items with height >= 0.
     */
    private fun setBlockHeight(helper: BaseViewHolder, item: WidgetHomeAdapterType) {
        helper.itemView.apply {
            val params = layoutParams
            val height = (item as ColorBlock).height
            params.height = height
            layoutParams = params
        }
    }

    /**
     * Sizes a filler so its column reaches the bottom of the nearest laid-out row in the other
     * span. It walks back from the row above, skipping positions with no bound holder or a
     * spanIndex below 0. For the first row in a different span, height = that row's bottom - this
     * row's top + 5dp; e.g. bottom 1200px, top 900px and 5dp as 15px give 315px. The height is
     * stored on the ColorBlock so later binds use setBlockHeight. If no such row is found, height
     * stays negative and the next bind tries again. The cast on the first line assumes staggered
     * layout params.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun adjustSpanHeight(helper: BaseViewHolder, adapter: WidgetMainListAdapter, item: WidgetHomeAdapterType) {
        val spanIndex = (helper.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
        for (i in adapter.dataList.indexOf(item) - 1 downTo 0) {
            val itemView = adapter.recyclerView?.findViewHolderForAdapterPosition(i)?.itemView
            val lp1 = itemView?.layoutParams
            if (lp1 is StaggeredGridLayoutManager.LayoutParams) {
                val spanIndex1 = lp1.spanIndex
                if (spanIndex1 >= 0 && spanIndex != spanIndex1) {
                    val previousView = adapter.recyclerView?.findViewHolderForAdapterPosition(i)?.itemView
                    if (previousView != null) {
                        val height = previousView.bottom - helper.itemView.top + DensityUtil.dip2px(5F).toInt()
                        val currentParams = helper.itemView.layoutParams
                        currentParams.height = height
                        helper.itemView.layoutParams = currentParams
                        (item as ColorBlock).height = height
                        break
                    }
                }
            }
        }
    }

    /**
     * Retry handler of the 115 error row. It swaps that row for a new WidgetLoadingItem at the
     * same index, built from the error item's blockId, releaseBlockId, code and bgColor. That
     * loading item becomes the only element of the product content keyed by code. The row is then
     * rebound as a 108 loading row, the type onViewAttachedToWindow answers with loadMore. The
     * item is cast to ContentEndLineBlock, so every 115 item reaching here must be one.
     */
    private fun onEmptyRetryClick(
        helper: BaseViewHolder,
        adapter: WidgetMainListAdapter,
        item: WidgetHomeAdapterType,
        view: View
    ) {
        ClickTracker.onViewClick(view)
        // A holder that is no longer laid out reports position -1, so a late click is ignored.
        if (helper.layoutPosition < 0 || helper.layoutPosition >= adapter.dataList.size) {
            return
        }
        val indexOf = adapter.dataList.indexOf(item)
        adapter.dataList.remove(item)
        val release =
            WidgetLoadingItem(
                (item as ContentEndLineBlock).blockId,
                item.releaseBlockId,
                0,
                (item).code,
                item.bgColor
            )
        adapter.dataList.add(indexOf, release)
        // Both maps are checked because the code may belong to either a single or a multi product
        // content.
        if (adapter.prodMultiContents.containsKey((item).code)) {
            adapter.prodMultiContents[(item).code]?.items?.also {
                it.clear()
                it.add(release)
            }
        }

        if (adapter.prodSingleContents.containsKey((item).code)) {
            adapter.prodSingleContents[(item).code]?.items?.also {
                it.clear()
                it.add(release)
            }
        }

        // A change rather than a remove plus insert, since the row keeps its index and only its
        // item differs.
        adapter.notifyItemChanged(indexOf)
    }

    // Loading->Data
    @SuppressLint("NotifyDataSetChanged")
    private fun dataChange(
        adapterType: WidgetHomeAdapterType,
        newDataList: ArrayList<WidgetHomeAdapterType>,
        addUpper: Boolean = false,
        replaceAll: Boolean = false
    ) {
        // Applies a sub item list delivered by a block's content. It runs inside a
        // Dispatchers.Main coroutine, so the edits run in a later main-thread dispatch and not
        // inline with the caller. Sub items are assumed to sit directly after the header: removals
        // are notified as one range starting at header index + 1.
        GlobalScope.launch(Dispatchers.Main) {
            // These are the block's current sub items, limited to the listed types. Fillers 112
            // and 113 are left out and handled by removeEmptyPlaceholders.
            val oldRemoveItem = dataList.filter { item ->
                val prodType =
                    setOf(
                        102,
                        106,
                        105,
                        101,
                        104,
                        103,
                        109,
                        110,
                        111,
                        108,
                        115,
                        107
                    )
                return@filter item.itemType in prodType && item.blockId == adapterType.blockId
            }
            // Element-by-element equality: a delivery identical to what is shown changes nothing.
            if (oldRemoveItem == newDataList) {
                return@launch
            }
            // indexOf returns -1 when the header is no longer in the list, which makes this 0 and
            // ends the update.
            val currentIndex = dataList.indexOf(adapterType) + 1
            if (currentIndex == 0) {
                return@launch
            }

            // 局部刷新
            if (replaceAll && oldRemoveItem.isNotEmpty()) {
                // replaceAll clears the old sub items here. The next branch needs !replaceAll, so
                // control then reaches the final else, which inserts the whole new list. With no
                // old items, that else path alone runs.
                removeEmptyPlaceholders(oldRemoveItem)
                dataList.removeAll(oldRemoveItem)
                notifyItemRangeRemoved(currentIndex, oldRemoveItem.size)
            }
            if (oldRemoveItem.isNotEmpty() && !replaceAll) {
                dataList.indexOf(oldRemoveItem.last())
                // Append mode: only items not already present go in, placed just before the
                // loading row so it stays last. E.g. old [p1, p2, loading] and new [p1, p2, p3,
                // p4] insert [p3, p4] at the loading row's index. Nothing is inserted if the old
                // items hold no loading row.
                if (addUpper) {
                    val newUpdate = ArrayList(newDataList)
                    newUpdate.removeAll(oldRemoveItem)
                    oldRemoveItem.firstOrNull { it.itemType == 108 }?.let {
                        val preRange = dataList.indexOf(it)
                        if (preRange >= 0) {
                            dataList.addAll(preRange, newUpdate)
                            notifyItemRangeInserted(preRange, newUpdate.size)
                            insertPlaceholders()
                        }
                    }
                } else {
                    // End of data: old has exactly one item more than new, and dropping the
                    // loading rows from old gives new. E.g. old [p1, p2, loading] and new [p1,
                    // p2]: only the loading row is removed, so the other rows are not rebound.
                    if (oldRemoveItem.size - newDataList.size == 1 && oldRemoveItem.any { it.itemType == 108 }) {
                        val removeLoadings = oldRemoveItem.filter { item ->
                            item.itemType != 108
                        }
                        if (removeLoadings == newDataList) {
                            val releaseBlock =
                                oldRemoveItem.first { it.itemType == 108 } as WidgetLoadingItem
                            val indexOfLoading = dataList.indexOf(releaseBlock)
                            dataList.removeAt(indexOfLoading)
                            notifyItemRemoved(indexOfLoading)
                            return@launch
                        }
                    }
                    // First page: the block showed only a loading row and one item arrived. Unless
                    // that item is a 115 error row, it replaces the loading row in place with
                    // notifyItemChanged. An error row falls through to the general path below.
                    if (1 == newDataList.size && oldRemoveItem.size == 1 && oldRemoveItem.any { it.itemType == 108 }) {
                        if (
                            newDataList.isNotEmpty() &&
                            newDataList.any {
                                it.itemType != 115
                            }
                        ) {
                            val releaseBlock =
                                oldRemoveItem.first { it.itemType == 108 } as WidgetLoadingItem
                            val indexOfLoading = dataList.indexOf(releaseBlock)
                            dataList.removeAt(indexOfLoading)
                            dataList.add(indexOfLoading, newDataList.first())
                            notifyItemChanged(indexOfLoading)
                            insertPlaceholders()
                            return@launch
                        }
                    }
                    // General case: remove the filler and the old items, insert the new list at
                    // header index + 1 and rebuild fillers. The range check keeps addAll from
                    // running with an index past the end.
                    removeEmptyPlaceholders(oldRemoveItem)
                    dataList.removeAll(oldRemoveItem)
                    notifyItemRangeRemoved(currentIndex, oldRemoveItem.size)
                    if (currentIndex >= 0 && currentIndex <= dataList.size) {
                        dataList.addAll(currentIndex, newDataList)
                        notifyItemRangeInserted(currentIndex, newDataList.size)
                        insertPlaceholders()
                    }
                }
            } else {
                // Reached when there are no current sub items or replaceAll already cleared them:
                // the new list goes right after the header.
                dataList.addAll(currentIndex, newDataList)
                notifyItemRangeInserted(currentIndex, newDataList.size)
                insertPlaceholders()
            }
        }
    }

    /**
     * For sub items of a nav-first block, returns the trackToken of the selected tab. That is the
     * header's defaultData entry at the nav content's currentIndex, or at 0 when no content is
     * cached yet. Sub items of any other block type get null.
     */
    private fun findTrackData(item: WidgetHomeAdapterType): WidgetTrackData? {
        val dataTrack =
            dataList.firstOrNull {
                it.blockId == item.blockId
            }
        val navContent = dataTrack as? WidgetNavFirstAdapterData
        val content = navFirstContents[navContent?.blockConfig.hashCode()]
        return navContent?.adapterData?.defaultData?.get(content?.currentIndex ?: 0)?.trackToken
    }

    /**
     * Rebuilds fillers for every block in the list after an edit. Grid product rows (102, 105,
     * 106) always get a 113 filler, and nav product (109) and live (111) rows get a 112 filler
     * only when odd. Company rows (110) only lose an existing filler; onViewAttachedToWindow gives
     * them a full row. Groups are taken before any insert, and fillers are never of these types,
     * so inserting does not change them.
     */
    private fun insertPlaceholders() {
        val productRenderList =
            dataList.filter {
                when (it.itemType) {
                    102 -> true
                    106 -> true
                    105 -> true
                    else -> false
                }
            }.groupBy { it.blockId }

        val productNavMultiList =
            dataList.filter {
                when (it.itemType) {
                    109 -> true
                    else -> false
                }
            }.groupBy { it.blockId }

        val companyNavMultiList =
            dataList.filter {
                when (it.itemType) {
                    110 -> true
                    else -> false
                }
            }.groupBy { it.blockId }

        val liveNavMultiList =
            dataList.filter {
                when (it.itemType) {
                    111 -> true
                    else -> false
                }
            }.groupBy { it.blockId }

        if (productRenderList.isNotEmpty()) {
            for (value in productRenderList.values) {
                insertPlaceholder(value, true)
            }
        }
        if (productNavMultiList.isNotEmpty()) {
            for (value in productNavMultiList.values) {
                insertPlaceholder(value, false)
            }
        }

        if (liveNavMultiList.isNotEmpty()) {
            for (value in liveNavMultiList.values) {
                insertPlaceholder(value, false)
            }
        }

        if (companyNavMultiList.isNotEmpty()) {
            for (value in companyNavMultiList.values) {
                removeEmptyPlaceholders(value)
            }
        }
    }

    /**
     * Asks whichever product content is keyed by the loading item's code to load more, with
     * relativeLayout as the view argument. onViewAttachedToWindow does the same with the row's own
     * view.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshLoading(loadingItem: WidgetLoadingItem) {
        if (prodMultiContents.containsKey(loadingItem.code)) {
            prodMultiContents[loadingItem.code]?.loadMore(relativeLayout)
        }
        if (prodSingleContents.containsKey(loadingItem.code)) {
            prodSingleContents[loadingItem.code]?.loadMore(relativeLayout)
        }
    }

    /**
     * Loads tab index of a nav-first block only if its content is cached, index is not null, index
     * is below the size of the cached content's defaultData, and that entry has isProdNav true.
     * E.g. with 3 entries, index 3 fails 3 > 3 and nothing happens. The checks read the cached
     * content's data; the argument serves only as the key.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateNavFirstContent(navFirstAdapterData: WidgetNavFirstAdapterData, index: Int?) {
        if (navFirstContents.containsKey(navFirstAdapterData.blockConfig.hashCode())) {
            if (index != null &&
                (navFirstContents[navFirstAdapterData.blockConfig.hashCode()]?.data?.adapterData?.defaultData?.size
                    ?: 0) > index &&
                navFirstContents[navFirstAdapterData.blockConfig.hashCode()]?.data?.adapterData?.defaultData?.get(index)
                    ?.isProdNav == true
            ) {
                navFirstContents[navFirstAdapterData.blockConfig.hashCode()]?.loadMore(mContext, relativeLayout, index)
            }
        }
    }

    /**
     * Stops autoplay on Turing banner rows (6) that leave the window. The range check skips
     * holders whose position is -1 or past the list.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.layoutPosition in 0 until dataList.size) {
            when (dataList[holder.layoutPosition].itemType) {
                6 -> {
                    holder.itemView.findViewById<FutureBanner<*, *>>(R.id.widget_home_banner_content)?.stop()
                }
                // This stops every player VideoManager holds, not only those in this row.
                13 -> VideoManager.instance.stopAll()
                else -> {
                }
            }
        }
    }

    /**
     * Creates the product content for each type 1 and 2 header, replacing any cached one under
     * that key. When the cached response in WidgetMainDataHelper has a pageKey equal to the
     * fragment's pageId followed by the block's releaseBlockId, its prods become the content's
     * items. They are also inserted into dataList right after the header.
     */
    fun initContents() {
        // Iterates a copy because items are inserted into dataList inside the loop; iterating
        // dataList itself would throw ConcurrentModificationException.
        dataList.toList().forEach { item ->
            if (item.itemType == 1 || item.itemType == 2) {
                val adapterType = item as WidgetProdNormalAdapterData
                val blockId = (fragment as? WidgetMainFragment)?.pageId ?: ""
                if (item.itemType ==
                    2
                ) {
                    prodMultiContents[adapterType.blockConfig.hashCode()] = WidgetProdNormalMultiContent(adapterType, fragment).also {
                        if (WidgetMainDataHelper.ymlProdsRsp?.pageKey == blockId + (item.adapterData?.releaseBlockId ?: "")) {
                            it.items.addAll(
                                WidgetMainDataHelper.ymlProdsRsp?.content?.prods?.map { data ->
                                    WidgetProdNormalMultiContent.MultiProduct(item.blockId, data, item.adapterData).apply {
                                        blockIndex = item.blockIndex
                                    }
                                } ?: emptyList()
                            )
                            // The same objects go into both the content's items and dataList. No
                            // notify call follows these inserts.
                            val indexOf = dataList.indexOf(item)
                            dataList.addAll(indexOf + 1, it.items)
                        }
                    }
                } else {
                    prodSingleContents[adapterType.blockConfig.hashCode()] = WidgetProdNormalSingleContent(adapterType, fragment).also {
                        if (WidgetMainDataHelper.ymlProdsRsp?.pageKey == blockId + (item.adapterData?.releaseBlockId ?: "")) {
                            it.items.addAll(
                                WidgetMainDataHelper.ymlProdsRsp?.content?.prods?.map { data ->
                                    WidgetProdNormalSingleContent.ProdItem(item.blockId, data, item.adapterData).apply {
                                        blockIndex = item.blockIndex
                                    }
                                } ?: emptyList()
                            )
                            val indexOf = dataList.indexOf(item)
                            dataList.addAll(indexOf + 1, it.items)
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts autoplay for rows of types 6, 104 and 106. The scan covers every index, and the break
     * at lastIndex only ends the last pass. findViewByPosition returns null for rows not laid out,
     * so only laid-out rows are started, under both banner view ids.
     */
    fun startBanners() {
        val pos = ArrayList<Int>()
        data.lastIndex.also {
            for (index in data.indices) {
                val item = data[index]
                if (item.itemType == 6 || item.itemType == 106 || item.itemType == 104) {
                    pos.add(index)
                }
                if (index == it) {
                    break
                }
            }
        }
        pos.forEach {
            recyclerView?.layoutManager?.findViewByPosition(it)?.findViewById<FutureBanner<*, *>>(
                R.id.widget_home_banner_content
            )?.start()
            recyclerView?.layoutManager?.findViewByPosition(it)?.findViewById<FutureBanner<*, *>>(
                R.id.img_banner
            )?.start()
        }
    }

    /**
     * Mirrors startBanners: same positions and the same two view ids, with stop instead of start.
     */
    fun stopBanners() {
        val pos = ArrayList<Int>()
        data.lastIndex.also {
            for (index in data.indices) {
                val item = data[index]
                if (item.itemType == 6 || item.itemType == 106 || item.itemType == 104) {
                    pos.add(index)
                }
                if (index == it) {
                    break
                }
            }
        }
        pos.forEach {
            recyclerView?.layoutManager?.findViewByPosition(it)?.findViewById<FutureBanner<*, *>>(
                R.id.widget_home_banner_content
            )
                ?.stop()
            recyclerView?.layoutManager?.findViewByPosition(it)?.findViewById<FutureBanner<*, *>>(
                R.id.img_banner
            )?.stop()
        }
    }

    /**
     * Keeps the RecyclerView for view lookups. Type 13 holders are never kept in the recycled view
     * pool, while up to 10 type 113 fillers are.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.recycledViewPool.setMaxRecycledViews(13, 0)
        recyclerView.recycledViewPool.setMaxRecycledViews(113, 10)
    }

    /**
     * Drops the cached product contents so the next bind of type 1 or 2 builds new ones; nav-first
     * contents stay.
     */
    fun clearContents() {
        prodSingleContents.clear()
        prodMultiContents.clear()
    }

    /**
     * Binds one row by itemType. Headers of types 1, 2 and 13 reuse a cached content object, so
     * state held by it survives rebinds. Other header types and all sub item types get a new
     * binder object on each bind. A second pass then colours sub item rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun convert(helper: BaseViewHolder, item: WidgetHomeAdapterType) {
        when (item.itemType) {
            1 -> {
                item as WidgetProdNormalAdapterData
                if (!prodSingleContents.containsKey(item.blockConfig.hashCode())) {
                    prodSingleContents[item.blockConfig.hashCode()] = WidgetProdNormalSingleContent(item, fragment)
                }
                // The callback routes each delivered list into dataChange with this header as the
                // anchor.
                prodSingleContents[item.blockConfig.hashCode()]?.bind(mContext, helper) { list, upperAdd, replace ->
                    dataChange(item, list, upperAdd, replace)
                }
            }

            2 -> {
                item as WidgetProdNormalAdapterData
                if (!prodMultiContents.containsKey(item.blockConfig.hashCode())) {
                    prodMultiContents[item.blockConfig.hashCode()] = WidgetProdNormalMultiContent(item, fragment)
                }
                prodMultiContents[item.blockConfig.hashCode()]?.bind(mContext, helper) { list, upperAdd, replace ->
                    dataChange(item, list, upperAdd, replace)
                }
            }

            3 -> {
                item as WidgetProdNavAdapterData
                // A new content object is built on each bind; nothing is cached for types 3, 4 and
                // 5.
                WidgetProdNavSingleContent(
                    fragment,
                    mContext,
                    helper,
                    item,
                    ProdNavInfoCallback(item, this, helper)
                )
                    .renderList()
            }

            4 -> {
                item as WidgetProdNavAdapterData
                WidgetProdNavMultiContent(
                    fragment,
                    mContext,
                    helper,
                    item,
                    ProdNavInfoCallbackAlt(item, this, helper)
                ).build()
            }

            5 -> {
                item as WidgetProdSparkleAdapterData
                ProdSparkleBlock(
                    fragment,
                    mContext,
                    helper,
                    item,
                    ProdSparkleDefaultsCallback(item, this, helper)
                ).bindSparkle()
            }

            114 -> {
                item as WidgetHorizontalProdNavAdapterData
                WidgetHorizontalProdNavContent(fragment, mContext, helper, item)
            }

            6 -> {
                item as WidgetBannerTuringAdapterData
                // The callback replaces the item at the row's current position with what the
                // banner block passes back.
                TuringBannerBlock(fragment, mContext, helper, item) {
                    setData(helper.layoutPosition, it)
                }
            }

            7 -> {
                item as WidgetBannerADAdapterData
                WidgetBannerADHolder(fragment, mContext, helper, item)
            }

            8 -> {
                item as WidgetImageTextTBNavAdapterData
                WidgetImageTextTBNavContent(fragment, mContext, helper, item)
            }

            10 -> {
                item as WidgetImageTextLRNavAdapterData
                WidgetImageTextLRNavContent(fragment, mContext, helper, item)
            }

            11 -> {
                item as WidgetImageTextNormalAdapterData
                WidgetImageTextNormalSingleContent(fragment, mContext, helper, item)
            }

            12 -> {
                item as WidgetImageTextNormalAdapterData
                WidgetImageTextNormalMultiContent(fragment, mContext, helper, item)
            }

            13 -> {
                item as WidgetNavFirstAdapterData
                // Nav-first content is created once per blockConfig hash and kept;
                // fragmentManager, floatTabs and relativeLayout are given only at creation.
                val navView =
                    if (navFirstContents.containsKey(item.blockConfig.hashCode())
                    ) {
                        navFirstContents[item.blockConfig.hashCode()]
                    } else {
                        navFirstContents[item.blockConfig.hashCode()] = WidgetNavFirstContent(
                            fragment,
                            mContext,
                            fragmentManager,
                            item,
                            floatTabs,
                            relativeLayout
                        )
                        navFirstContents[item.blockConfig.hashCode()]
                    }
                // Nav deliveries reach dataChange without a replace flag, so replaceAll stays
                // false. The second callback scrolls to the header's index at the time it is
                // called.
                navView?.bind(
                    { list, upperAdd ->
                        dataChange(item, list, upperAdd)
                    },
                    { scrollTo(dataList.indexOf(item)) },
                    helper
                )
            }

            14 -> {
                item as WidgetTitleAdapterData
                TitleBlock(fragment, mContext, helper, item)
            }

            15 -> {
                item as WidgetBlankAdapterData
                BlankBlock(fragment, mContext, helper, item)
            }

            16 -> {
                item as WidgetTextAdapterData
                WidgetTextBlock(fragment, mContext, helper, item)
            }

            101 -> {
                // Sub item binders receive the full dataList, not only the block's items.
                SingleProductContent().bindItem(fragment, mContext, item, helper, dataList)
            }

            102 -> {
                ProductItemBinder().bindItem(fragment, mContext, item, helper, dataList)
            }

            103 -> {
                SingleProductCustomRankContent().bindView(fragment, mContext, item, helper, dataList)
            }

            104, 106 -> {
                ProdBannerBinder().bindBanner(fragment, mContext, item, helper)
            }

            105 -> {
                MultiProductCustomRankContent().bindItem(fragment, mContext, item, helper, dataList)
            }

            107 -> {
                // Also passes the block header. first throws if no item with this blockId is in
                // the list, so a 107 row must not outlive its header.
                ViewMoreContent().bindView(
                    fragment,
                    mContext,
                    item,
                    helper,
                    dataList.first { typeItem ->
                        item.blockId == typeItem.blockId
                    },
                    dataList
                )
            }

            // Nav sub items (109, 110, 111) also get the selected tab's trackToken from
            // findTrackData, which is null outside nav-first blocks.
            109 -> {
                NavProductContent().bindProduct(
                    fragment,
                    mContext,
                    item,
                    helper,
                    dataList,
                    findTrackData(item)
                )
            }

            110 -> {
                NavComContent().bindContent(fragment, mContext, item, helper, dataList, findTrackData(item))
            }

            111 -> {
                NavLiveContent().bindLive(fragment, mContext, item, helper, dataList, findTrackData(item))
            }

            115 -> {
                // Error row for a block: a network tip, no icon and a single Refresh button.
                val result = helper.getView<FutureResultView>(R.id.result_content)
                result.setResultTip(
                    mContext.getString(R.string.Your_network_is_abnormalX_please_check_the_network_and_try_again),
                    16f
                )
                result.getIcon()?.visibility = View.GONE
                val button = FutureResultBtnBean()
                button.background = AppContextProvider.backgroundDrawable()
                button.padding =
                    FuturePadding(
                        DisplayUtils.dp2px(mContext, 38f).toInt(),
                        DisplayUtils.dp2px(mContext, 8f).toInt(),
                        DisplayUtils.dp2px(mContext, 38f).toInt(),
                        DisplayUtils.dp2px(mContext, 8f).toInt()
                    )
                button.textColor = ContextCompat.getColor(mContext, R.color.color_222222)
                // This drawable replaces the background set a few lines above, so only this one
                // takes effect.
                button.background = ContextCompat.getDrawable(mContext, R.drawable.bg_white_19_radius_stroke_222222_1)
                button.textContent = mContext.getString(R.string.Refresh)
                button.textSize = DisplayUtils.sp2px(mContext, 14f)
                // Retry turns this row back into a loading row; see onEmptyRetryClick.
                button.setOnClickListener {
                    onEmptyRetryClick(helper, this@WidgetMainListAdapter, item, it)
                }
                result.setActionButtons(listOf(button))
            }

            112,
            113 -> {
                // Fillers are sized in a runnable posted to the row's view, once layout has given
                // it a position and span. A stored height (>= 0) is applied directly; otherwise it
                // is measured against the other column. Items of these types that are not
                // ColorBlock are left as they are.
                when (item) {
                    is ColorBlock -> {
                        if (item.height >= 0) {
                            helper.itemView.post {
                                setBlockHeight(helper, item)
                            }
                        } else {
                            helper.itemView.post {
                                adjustSpanHeight(helper, this@WidgetMainListAdapter, item)
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
        // sub items take the background color of the block they belong to
        when (item.itemType) {
            101,
            102,
            103,
            104,
            105,
            106,
            107,
            108,
            109,
            110,
            111,
            112,
            113,
            115 -> {
                val blockItem = dataList.firstOrNull { it.blockId == item.blockId }
                // Both branches set a colour, so a recycled view never keeps the colour of a block
                // it showed before. Under headers of other types, the row background is not
                // touched.
                if (blockItem is WidgetNavFirstAdapterData) {
                    if (blockItem.adapterData?.enableBgColor == true) {
                        helper.itemView.setBackgroundColor(blockItem.adapterData!!.backgroundColor)
                    } else {
                        helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                    }
                }
                if (blockItem is WidgetProdNormalAdapterData) {
                    if (blockItem.adapterData?.enableBgColor == true) {
                        helper.itemView.setBackgroundColor(blockItem.adapterData!!.backgroundColor)
                    } else {
                        helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                    }
                }
            }
        }
    }

    /**
     * Runs tracking for the row, then acts per type. A Turing banner (6) restarts autoplay. A
     * loading row (108) triggers paging on every content whose key equals the loading item's code:
     * product multi, product single and nav-first alike. A loading row becoming attached is what
     * starts the next load, and its item must be a WidgetLoadingItem.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.layoutPosition in 0 until dataList.size) {
            WidgetAdapterManager.trackView(fragment, dataList, holder.layoutPosition) {
                findTrackData(it)
            }
            when (dataList[holder.layoutPosition].itemType) {
                6 -> {
                    holder.itemView.findViewById<FutureBanner<*, *>>(R.id.widget_home_banner_content)?.start()
                }

                108 -> {
                    val itemType = dataList[holder.layoutPosition] as WidgetLoadingItem
                    prodMultiContents[itemType.code]?.loadMore(holder.itemView)
                    prodSingleContents[itemType.code]?.loadMore(holder.itemView)
                    navFirstContents[itemType.code]?.loadMoreData(mContext, holder.itemView)
                }

                else -> {}
            }
            // Rows of the listed grid types share columns; every other type is made full span. 110
            // is absent, so company rows take a whole row. The flag is only set to true here,
            // never reset.
            val lp = holder.itemView.layoutParams
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                if (dataList[holder.layoutPosition].itemType !in
                    listOf(
                        105,
                        106,
                        102,
                        109,
                        111,
                        112,
                        113
                    )
                ) {
                    lp.isFullSpan = true
                }
            }
        }
    }
}
