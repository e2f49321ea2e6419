/*
 * Builds and pages a single-column product list for one home-screen block, keeping every row in
 * the shared `items` list. `bind` stores the notify callback and hands off to
 * `SingleProdHolder.bindData`. `bindData` rebuilds `items` from kept product rows, default
 * products, element blocks at their configured indexes, a loading footer and an optional button,
 * then pushes the list out. `loadMore` requests later pages, drops products already listed,
 * inserts new ones before the footer and places any element entries still pending. It also records
 * shown ids in `loadedIds`. Paging state (`page`, `hasMore`, `loading`, `firstPage`, `lastIndex`)
 * lives on the content object, so it survives rebinds of the holder.
 */
package com.britevik.buyers.rubik.block.prod

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.ToastUtil
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.block.ElementListBlock
import com.britevik.buyers.rubik.block.ContentButtonBlock
import com.britevik.buyers.rubik.block.WidgetLoadingItem
import com.britevik.buyers.rubik.block.ContentEndLineBlock
import com.britevik.buyers.rubik.home.WidgetMainDataHelper
import com.britevik.buyers.rubik.home.WidgetMainFragment
import com.britevik.buyers.rubik.module.RankProduct
import com.britevik.buyers.rubik.module.WidgetElementList
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHomeYMLProdsRsp
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.WidgetProdNormalAdapterData
import com.britevik.buyers.rubik.module.WidgetProdNormalInfo
import com.britevik.buyers.rubik.module.WidgetTrackData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.ABTestPageType
import com.youth.banner.adapter.BannerAdapter
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.PreferenceDelegate
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.setDrawableLeft
import com.britevik.widget.common.util.setDrawableRight

class WidgetProdNormalSingleContent(
    private val data: WidgetProdNormalAdapterData,
    val fragment: BaseCacheViewFragment
) {
    companion object {
        /**
         * Cap on how many product ids `loadedIds` keeps; the oldest ids are dropped first.
         */
        const val MAX_IDS = 500
        /**
         * Sent as the page size with every product request.
         */
        const val PAGE_SIZE = 20

        /**
         * Badges handed out in order by `refreshIcons`; its stop at ten matches these ten entries.
         */
        var topRankPics = arrayOf(
            R.drawable.ic_top_1,
            R.drawable.ic_top_2,
            R.drawable.ic_top_3,
            R.drawable.ic_top_4,
            R.drawable.ic_top_5,
            R.drawable.ic_top_6,
            R.drawable.ic_top_7,
            R.drawable.ic_top_8,
            R.drawable.ic_top_9,
            R.drawable.ic_top_10
        )

        /**
         * The adapter always reports three rows. Only `RankProduct` items fill the name, icon and
         * picture; other item types leave the inflated views as they are.
         */
        fun getItemAdapter(rankingType: String): BaseQuickAdapter<Any, BaseViewHolder> {
            return object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_top_rank_info) {
                override fun convert(helper: BaseViewHolder, item: Any) {
                    helper.getView<FrameLayout>(R.id.fl_pic).apply {
                        background =
                            createCornerDrawable(
                                44
                            )
                    }
                    // Each row is marked not recyclable, so it keeps its own holder.
                    helper.setIsRecyclable(false)
                    // The medal follows the row position: 0 gets gold, 1 gets silver, and any
                    // later position gets bronze.
                    if (helper.layoutPosition == 0) {
                        helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_gold)
                    } else if (helper.layoutPosition == 1) {
                        helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_sliver)
                    } else {
                        helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_bronze)
                    }
                    when (item) {
                        is RankProduct -> {
                            helper.setVisible(R.id.tv_product_name, true)
                            helper.setVisible(R.id.iv_logo, false)
                            helper.setText(R.id.tv_product_name, item.rankingValue)
                            helper.getView<TextView>(R.id.tv_product_name).apply {
                                // The ranking icon goes on the side where the text starts: right
                                // in RTL layouts, left otherwise.
                                if (FeatureUtils.isRtl()) {
                                    setDrawableRight(getRankIcon(rankingType))
                                } else {
                                    setDrawableLeft(getRankIcon(rankingType))
                                }
                            }
                            ImageLoaderHelper.loadUrlWithOptions(
                                item.littlePicUrl,
                                helper.getView<ImageView>(R.id.iv_pic),
                                RequestOptions().centerInside()
                            )
                        }
                    }
                }

                override fun getItemCount(): Int {
                    return 3
                }
            }
        }

        /**
         * `rankingType` values "1" to "4" pick their own icon. Any other string falls back to the
         * hot icon, the same as "1".
         */
        fun getRankIcon(rankingType: String): Int {
            var topRankIcon = R.drawable.icon_toprank_hot
            when (rankingType) {
                "1" -> {
                    topRankIcon = R.drawable.icon_toprank_hot
                }
                "2" -> {
                    topRankIcon = R.drawable.icon_toprank_order
                }
                "3" -> {
                    topRankIcon = R.drawable.icon_toprank_views
                }
                "4" -> {
                    topRankIcon = R.drawable.icon_toprank_up
                }
            }
            return topRankIcon
        }

        /**
         * Builds a filled rounded rectangle; `size` is in dp and is converted to pixels as the
         * corner radius.
         */
        fun createCornerDrawable(size: Int, isRight: Boolean = true): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(Color.parseColor("#FFD979"))
            // mirrored for right-to-left layouts
            val right = if (FeatureUtils.isRtl()) {
                !isRight
            } else {
                isRight
            }
            val cornerRadius = ScreenUtils.dpToPx(size).toFloat()
            // The radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left.
            // With `right` true, only top-right is square. For example, size 44 in LTR with the
            // default flag rounds three corners and leaves top-right square; in RTL the flag
            // flips, so top-left is square instead.
            drawable.cornerRadii = floatArrayOf(
                if (right) cornerRadius else 0f,
                if (right) cornerRadius else 0f,
                if (right) .0f else cornerRadius,
                if (right) .0f else cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            )
            return drawable
        }
    }

    /**
     * Only a `WidgetMainFragment` supplies a page id; any other fragment sends an empty one with
     * requests.
     */
    val pageId = if (fragment is WidgetMainFragment) fragment.pageId else ""
    /**
     * Receives the whole `items` list plus isPaging and isFirst flags. `loadSuccess` passes true
     * and the first-page flag; every other path passes false, false.
     */
    var notifyCallback: ((ArrayList<WidgetHomeAdapterType>, isPaging: Boolean, isFirst: Boolean) -> Unit)? =
        null
    /**
     * Position in `elementList` (not in `items`) of the last element entry inserted. -1 means
     * none, and `loadMore` resumes from `lastIndex` + 1.
     */
    var lastIndex = -1
    /**
     * Blocks overlapping requests in `loadMore`; both response callbacks clear it.
     */
    var loading = false
    /**
     * True until the first `bindData` finishes, which forces the first bind to rebuild the list.
     */
    var firstPage = true
    val items = ArrayList<WidgetHomeAdapterType>()
    /**
     * Next page to request, starting at 1; after a success it becomes the loaded page + 1.
     */
    var page = 1
    /**
     * Cleared when a response brings nothing new or fails with code "20002"; after that `loadMore`
     * returns at once.
     */
    var hasMore = true
    /**
     * Stored through PreferenceDelegate under the release block id, with "" as the default.
     */
    var loadedIds: String by PreferenceDelegate(data.adapterData?.releaseBlockId ?: "", "")


    /**
     * The callback is stored before `bindData` runs, because `bindData` invokes it.
     */
    fun bind(
        context: Context,
        helper: BaseViewHolder,
        notifyData: (ArrayList<WidgetHomeAdapterType>, isPaging: Boolean, isFirst: Boolean) -> Unit
    ) {
        notifyCallback = notifyData
        SingleProdHolder(this, fragment, context, helper).bindData()
    }

    /**
     * Walks `items` in order and gives `topRankPics[0..9]` to the first ten rows that are
     * `ProdItem`s of type 101. Element blocks of type 101 fail the `is` check and use up no badge.
     * Example: [ProdItem, ElementListBlock(101), ProdItem] gets badges 1 and 2. Rows past the
     * tenth keep whatever `rankLabel` they had.
     */
    private fun refreshIcons() {
        var index = 0
        for (i in items.indices) {
            if (index >= 10) return
            if (items[i].itemType == 101 && items[i] is ProdItem) {
                (items[i] as ProdItem).rankLabel =
                    topRankPics[index]
                index += 1
            }
        }
    }

    /**
     * Returns false only when no element entry has been placed yet (`lastIndex` is -1) and some
     * entry's index lies in 0 until the count of rows not typed 108 or 107. Example: index 3 with
     * five such rows gives false, which makes `bindData` rebuild. A null or empty element list
     * gives true.
     */
    fun checkIndexes(): Boolean {
        (data.adapterData?.elementList?.isNotEmpty())?.let {
            if (lastIndex == -1) {
                data.adapterData?.elementList?.forEach {
                    val index = it.index
                    // The row count is recomputed for each element entry and excludes rows typed
                    // 108 or 107.
                    val size = items.filter { item2 ->
                        !listOf(
                            108,
                            107
                        ).contains(item2.itemType)
                    }.size
                    if ((index ?: -1) < size && (index ?: -1) >= 0) {
                        return false
                    }
                }
            }
        }
        return true
    }

    class SingleProdHolder(
        var content: WidgetProdNormalSingleContent,
        fragment: BaseCacheViewFragment,
        context: Context,
        override var helper: BaseViewHolder
    ) : BlockViewHolder(fragment, context, helper) {

        fun bindData() {
            // The list is rebuilt when there are more pages and this is the first bind, the list
            // is empty, or it holds only 108 rows. It is also rebuilt whenever `checkIndexes`
            // reports a pending element entry; otherwise the existing list is sent out again.
            if (((content.firstPage || content.items.isEmpty() || content.items.none { it.itemType != 108 }) && content.hasMore) || !content.checkIndexes()) {
                val result = arrayListOf<WidgetHomeAdapterType>()
                // Only type-101 rows survive a rebuild, which includes element blocks of type 101
                // as well as products.
                result.addAll(content.items.filter { it.itemType == 101 })

                // On the first bind with kept rows, a page request starts. `loadMore`'s own guards
                // still apply, and its result arrives later through the callback.
                if (content.firstPage && result.isNotEmpty()) {
                    content.loadMore(helper.itemView)
                }
                // Swapping in the kept rows drops footers, buttons and rank or image element
                // blocks before they are added again below.
                content.items.clear()
                content.items.addAll(result)
                // With no adapter data, `items` keeps only the retained rows and this branch sends
                // no notification.
                if (content.data.adapterData != null) {
                    content.data.adapterData?.let { adapterData ->
                        adapterData.defaultData?.takeIf {
                            it.isNotEmpty()
                        }?.let { defaultList ->
                            defaultList.forEach {
                                // Default products are appended after the kept rows with no
                                // de-duplication against them.
                                val newItem = ProdItem(
                                    product = it,
                                    adapterData = content.data.adapterData,
                                    blockId = content.data.blockId
                                )
                                newItem.blockIndex = content.data.blockIndex
                                content.items.add(newItem)
                            }
                        }
                    }
                    content.data.adapterData?.let { adapterData ->
                        adapterData.elementList?.takeIf {
                            it.isNotEmpty()
                        }?.let { eList ->
                            if ((adapterData.elementList?.size ?: 0) > 1) {
                                // Sorting by index in place means each entry's index is its final
                                // position. Example: entries at 2 and 5 among six products are
                                // inserted at 2 (size becomes 7) and then at 5.
                                adapterData.elementList?.sortWith(compareBy { it.index })
                            }
                            adapterData.elementList?.forEachIndexed { index, widgetElementList ->
                                val maxSize = content.items.size
                                // An entry with a null index is skipped. An index equal to the
                                // current size appends at the end, and any index above the size or
                                // below 0 is skipped.
                                val itemIndex = widgetElementList.index ?: return@forEachIndexed
                                if (itemIndex > maxSize || itemIndex < 0) {
                                    return@forEachIndexed
                                }
                                // A rank entry becomes type 103 even if it is also an image;
                                // otherwise an image becomes 104, and anything else is 101.
                                content.items.add(
                                    itemIndex,
                                    ElementListBlock(
                                        content.data.blockId,
                                        widgetElementList,
                                        if (widgetElementList.isRank)
                                            103
                                        else {
                                            if (widgetElementList.isImage) {
                                                104
                                            } else {
                                                101
                                            }
                                        }
                                    ).also {
                                        it.blockIndex = content.data.blockIndex
                                    }
                                )
                                // A later successful entry sets `lastIndex` past any earlier
                                // skipped one, so `loadMore` never revisits the skipped entry.
                                content.lastIndex = index
                            }
                        }
                    }
                    // The loading footer (type 108, per the cast in `loadFail`) goes after all
                    // rows. Its colour is the block background when `enableBgColor` is true,
                    // otherwise transparent.
                    content.items.add(
                        WidgetLoadingItem(
                            content.data.blockId, content.data.adapterData?.releaseBlockId ?: "", 0,
                            content.data.blockConfig?.hashCode() ?: 0,
                            if (content.data.adapterData?.enableBgColor == true) content.data.adapterData?.backgroundColor ?: 0 else
                                ContextCompat.getColor(
                                    context,
                                    R.color.transparent
                                )
                        )
                    )
                    // The button row, when enabled, sits after the footer with the same colour
                    // rule.
                    if (content.data.adapterData?.showButton == true) {
                        content.items.add(
                            ContentButtonBlock(
                                content.data.blockId,
                                content.data.adapterData?.releaseBlockId ?: "",
                                content.data.blockConfig?.hashCode() ?: 0,
                                if (content.data.adapterData?.enableBgColor == true) content.data.adapterData?.backgroundColor ?: 0 else
                                    ContextCompat.getColor(
                                        context,
                                        R.color.transparent
                                    )
                            ).also {
                                it.blockIndex = content.data.blockIndex
                            }
                        )
                    }
                    // Badges are reassigned before notifying, since insertions may have moved
                    // which products come first.
                    content.refreshIcons()
                    content.notifyCallback?.invoke(content.items, false, false)
                }
            } else {
                content.notifyCallback?.invoke(content.items, false, false)
            }

            helper.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
            // The background image is turned off before setBackground runs.
            content.data.adapterData?.enableBgImg = false
            // `enableBgImg` is forced to false just above, so `setBackground` always sees the
            // image turned off.
            setBackground(content.data.adapterData)
            // After the first bind, later binds rebuild only in the empty, footer-only or
            // pending-element cases.
            content.firstPage = false
        }
    }

    // 列表适配器
    class ImageBannerAdapter(
        var fragment: BaseCacheViewFragment,
        var blockIndex: Int,
        var blockId: String,
        var datas: ArrayList<WidgetElementList.ImageObject>,
        val itemPosition: Int,
        val trackToken: WidgetTrackData?
    ) : BannerAdapter<WidgetElementList.ImageObject, ImageBannerAdapter.BannerViewHolder>(datas) {
        /**
         * Inflates one single-image page per banner position.
         */
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
            val view: View = LayoutInflater.from(parent?.context)
                .inflate(R.layout.widget_home_block_custom_img_single_item, parent, false)
            return BannerViewHolder(view)
        }

        /**
         * Loads the image, attaches click-tracking properties (block id, `itemPosition`, link,
         * `blockIndex`, track content) and routes taps to the link. A null data item passes null
         * url and link along.
         */
        override fun onBindView(
            holder: BannerViewHolder?,
            data: WidgetElementList.ImageObject?,
            position: Int,
            size: Int
        ) {

            ImageLoaderHelper.loadUrlWithOptions(
                data?.url,
                holder?.imageView,
                ImageLoaderHelper.createRequestOptions()
            )
            FASDataManager.makeFragmentClickProperties(
                fragment,
                holder?.imageView,
                FASElementContent(
                    module = blockId,
                    position = itemPosition,
                    element_target_url = data?.link,
                    ele_fl = blockIndex.toString(),
                    ele_material_id = trackToken?.trackContent
                )
            )
            holder?.imageView?.setOnClickListener {
                Router.open(it.context, data?.link)
            }
        }

        class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The image view is looked up once, when the holder is created.
             */
            var imageView: ImageView? = view.findViewById(R.id.iv_img)
        }
    }

    /**
     * Does nothing while a request is running or after paging has ended. With `firstLoad`, it
     * requests only when page is still 1.
     */
    fun loadMore(view: View, firstLoad: Boolean = false) {
        if (!hasMore || loading) return
        if (firstLoad && page != 1) return
        loading = true
        fun loadSuccess(resultData: WidgetHomeYMLProdsRsp, loadPage: Int) {
            val isFirstPage = loadPage == 1
            // A page-1 response resets `items` to just the 108 rows and `lastIndex` to -1.
            // Products are then rebuilt and element entries are placed again from the start.
            if (isFirstPage) {
                items.removeAll { it.itemType != 108 }
                lastIndex = -1
            }
            var footerIndex = items.indexOfLast { it.itemType == 108 }

            // Ends paging. If a footer exists it is removed and the list is re-sent on the view's
            // message queue; without a footer nothing is re-sent.
            fun noMore() {
                hasMore = false
                if (footerIndex >= 0) {
                    items.removeAt(footerIndex)
                    view.post {
                        notifyCallback?.invoke(items, false, false)
                    }
                }
            }

            if (resultData.content?.contentIsNotEmpty() != true) {
                // 没有数据
                noMore()
                return
            }
            val prodItems = items.filter { it.itemType == 101 }
            // Keeps only products whose `prodId` is not already held by a listed `ProdItem`, so
            // repeated results are dropped.
            val prods = resultData.content?.prods?.filter { prod ->
                prodItems.none { it is ProdItem && it.product.prodId == prod.prodId }
            }
            if (prods?.isEmpty() != false) {
                // 没有更多
                noMore()
                return
            } else {
                // Appends the new ids (null ids as empty entries) to the stored comma-joined list,
                // then keeps only the newest `MAX_IDS`. Example: 495 stored plus 20 new gives 515,
                // so the 15 oldest are dropped.
                val toMutableList = loadedIds.split(",").toMutableList()
                toMutableList.addAll(prods.map {
                    it.prodId ?: ""
                })
                loadedIds = if (toMutableList.size > MAX_IDS) {
                    toMutableList.subList(toMutableList.size - MAX_IDS, toMutableList.size)
                        .joinToString(",")
                } else {
                    toMutableList.joinToString(",")
                }
            }
            if (footerIndex < 0) {
                // With no footer, new products go after the last type-101 row, or at index 0 when
                // there is none.
                footerIndex = items.indexOfLast { it.itemType == 101 } + 1
            }
            // Inserting at the footer's index keeps the footer after every product.
            val insertIndex = footerIndex
            items.addAll(
                insertIndex,
                prods.map { ProdItem(product = it, adapterData = data.adapterData, blockId = data.blockId)
                    .also {
                        it.blockIndex = data.blockIndex
                    } })
            refreshIcons()
            // Uses the page that was requested, not the current value of `page`.
            page = loadPage + 1
            // 添加插入位
            val elementList = data.adapterData?.elementList
            // Places element entries not yet inserted, in `elementList` order, starting after
            // `lastIndex`. That order is sorted only if `bindData` sorted it in place earlier.
            if (elementList?.isNotEmpty() == true && elementList.size > lastIndex + 1) {
                for (i in (lastIndex + 1) until elementList.size) {
                    val elementListItem = elementList[i]
                    val indexInList = elementListItem.index
                    // Null indexes (taken as -1), negative indexes and indexes above the size are
                    // skipped without moving `lastIndex`.
                    if ((indexInList ?: -1).let { it > items.size || it < 0 }) {
                        continue
                    }
                    val item = items.last()
                    // An entry aimed exactly at the end is held back when the last row is 108 or
                    // 107. A later page can place it once more products push the end further out.
                    if (elementListItem.index == items.size && listOf(
                            108,
                            107
                        ).contains(item.itemType)
                    ) {
                        continue
                    }
                    items.add(
                        indexInList ?: continue,
                        ElementListBlock(
                            data.blockId,
                            elementListItem,
                            if (elementListItem.isRank)
                                103
                            else {
                                if (elementListItem.isImage) {
                                    104
                                } else {
                                    101
                                }
                            }
                        ).also {
                            it.blockIndex = data.blockIndex
                        }
                    )
                    lastIndex = i
                }
            }

            // isPaging is true here; isFirst tells the receiver whether the list was reset from
            // page 1.
            notifyCallback?.invoke(items, true, isFirstPage)
        }
        // Code "0" changes nothing beyond the footer handling below. "20002" ends paging without a
        // message, and any other code shows `msg` as a toast.
        fun loadFail(code: String, msg: String) {
            when (code) {
                "0" -> {

                }
                "20002" -> {
                    hasMore = false
                }
                else -> {
                    ToastUtil.showText(view.context, msg)
                }
            }
            // The footer is removed after a failure. If that empties the list, an end-line block
            // reuses the footer's ids, code and colour so the block still shows a row.
            items.indexOfLast {
                it.itemType == 108
            }.takeIf {
                it >= 0
            }?.let {
                val item = items[it] as WidgetLoadingItem
                items.removeAt(it)
                if (items.isEmpty()) {
                    items.add(
                        ContentEndLineBlock(
                            item.blockId,
                            item.releaseBlockId,
                            0,
                            item.code,
                            item.bgColor
                        )
                    )
                }
                view.post {
                    notifyCallback?.invoke(items, false, false)
                }
            }
        }
        // Captured before the request so the response is handled as the page it asked for, even if
        // `page` changes meanwhile.
        val pageSnap = page
        WidgetMainDataHelper.requestYmlProds(
            WidgetMainDataHelper.getLastElapsedTime(),
            pageId,
            data.adapterData?.releaseBlockId ?: "",
            loadedIds,
            page,
            PAGE_SIZE,
            object : DefaultCallback<WidgetHomeYMLProdsRsp>() {
                // `loading` is cleared first. Each product is then stamped with the A/B code from
                // the `HOME_YML_BY_INQUIRY` config (null when none is found) and with the
                // response's `ab` value.
                override fun onMicSuccess(responsObj: WidgetHomeYMLProdsRsp) {
                    loading = false
                    val abTestConfig =
                        ABTestConfigHelper.findConfigByPageType(ABTestPageType.HOME_YML_BY_INQUIRY)
                    responsObj.content?.let { content ->
                        content.prods?.forEach {
                            it.abtestCode = abTestConfig?.abtestCode
                            it.readableVersion = content.ab
                        }
                    }
                    loadSuccess(responsObj, pageSnap)
                }

                // A null error message becomes an empty string before `loadFail` handles it.
                override fun onFailure(errorCode: String, errorMessage: String?) {
                    loading = false
                    loadFail(errorCode, errorMessage ?: "")
                }
            })
    }

    /**
     * A product row: type 101 is passed to the base class and also returned by `getItemType`.
     */
    class ProdItem(
        override var blockId: String?,
        var product: WidgetProdDefaultData,
        var adapterData: WidgetProdNormalInfo?
    ) : WidgetHomeAdapterType(blockId, null, 101) {
        /**
         * Drawable resource set by `refreshIcons`; it stays 0 for rows outside the first ten
         * products.
         */
        var rankLabel = 0

        override fun getItemType(): Int {
            return 101
        }
    }

}
