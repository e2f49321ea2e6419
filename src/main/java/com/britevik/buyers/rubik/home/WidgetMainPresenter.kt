/*
 * Turns the home page layout into an ordered list of adapter items for the home view, then fills
 * each item with its own network data. refreshData fetches the layout. renderContent maps each
 * block type to an adapter item with a fixed multiItemType and hands the list to the view. It then
 * calls loadBlockData for each item, which picks a request by that type. Callbacks report back
 * through the view in mvpView, and several first check with isSamePage that the view still shows
 * the page the request was made for, so replies for an older page are dropped. Block ids get a
 * type prefix from buildBlockId, and getStrippedBlockId removes some of these prefixes before
 * requests.
 */
package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.home.adapter.WidgetAdapterManager
import com.britevik.buyers.rubik.http.RubikRequestCenter
import com.britevik.buyers.rubik.module.HorizontalProdNavItemType
import com.britevik.buyers.rubik.module.WidgetBannerADAdapterData
import com.britevik.buyers.rubik.module.WidgetBannerTuringAdapterData
import com.britevik.buyers.rubik.module.WidgetBannerTuringDefaultData
import com.britevik.buyers.rubik.module.WidgetBannerTuringInfoRsp
import com.britevik.buyers.rubik.module.WidgetBlankAdapterData
import com.britevik.buyers.rubik.module.WidgetElementListRsp
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHomeInfoContent
import com.britevik.buyers.rubik.module.WidgetHomeProdsRsp
import com.britevik.buyers.rubik.module.WidgetHomeType
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavAdapterData
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavDefaultData
import com.britevik.buyers.rubik.module.WidgetImageTextLRNavAdapterData
import com.britevik.buyers.rubik.module.WidgetImageTextNormalAdapterData
import com.britevik.buyers.rubik.module.WidgetImageTextTBNavAdapterData
import com.britevik.buyers.rubik.module.WidgetNavFirstAdapterData
import com.britevik.buyers.rubik.home.FindLoadingItem as LoadingItemFinder
import com.britevik.buyers.rubik.module.WidgetNavSecondAdapterData
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.WidgetProdNavAdapterData
import com.britevik.buyers.rubik.module.WidgetProdNavRsp
import com.britevik.buyers.rubik.module.WidgetProdNormalAdapterData
import com.britevik.buyers.rubik.module.WidgetProdSparkleAdapterData
import com.britevik.buyers.rubik.module.WidgetTextAdapterData
import com.britevik.buyers.rubik.module.WidgetTitleAdapterData
import com.britevik.buyers.rubik.module.WidgetTopHeaderAdapterData
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.launchCoroutine
import com.prirator.britevik.httpclient.callback.DefaultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import service.ChatService
import ui.PageCache

/**
 * Keeps one flag between calls: firstRequest, which refreshData reads and requestData sets. Every
 * view call goes through a safe cast of mvpView, so when no HomeContract.View is attached the call
 * does nothing.
 */
class WidgetMainPresenter : HomeContract.Presenter() {

    /**
     * True until the first non-empty layout reply is handled. While it is true, a layout whose
     * pageId equals the view's current title is not rendered again.
     */
    private var firstRequest = true

    /**
     * Asks for the layout. On failure, or when the reply is null or has no blocks, it only stops
     * the loading indicator. isRefresh is passed unchanged to renderContent.
     */
    override fun refreshData(isRefresh: Boolean) {
        WidgetMainDataHelper.requestHomeInfoWithAbTest({
            if (it == null || it.blockList.isNullOrEmpty()) {
                (mvpView as? HomeContract.View)?.stopLoading()
                return@requestHomeInfoWithAbTest
            }
            // On the first reply, a page whose pageId matches the view's title is skipped, so
            // content already shown is not rebuilt. Later replies always render.
            if (firstRequest) {
                if (it.pageId != (mvpView as? HomeContract.View)?.getTitle()) {
                    renderContent(it, isRefresh)
                }
            } else {
                renderContent(it, isRefresh)
            }
            // Clears firstRequest after any non-empty reply, whether or not it was rendered, so
            // only one reply is ever compared this way.
            requestData(false)
        }, { _, _ ->
            (mvpView as? HomeContract.View)?.stopLoading()
        })
    }


    /**
     * Only stores the flag; it sends no request itself.
     */
    override fun requestData(firstRequest: Boolean) {
        this.firstRequest = firstRequest
    }

    /**
     * Builds the adapter list in block order. Each block type gets a fixed multiItemType that
     * loadBlockData later uses to choose its request, so changing a number here means changing the
     * matching case there. A null widgetData or a null block list gives an empty list, which is
     * still shown.
     */
    override fun renderContent(widgetData: WidgetHomeInfoContent?, isRefresh: Boolean) {
        val list = ArrayList<WidgetHomeAdapterType>()
        widgetData?.blockList?.forEach {
            // Block types that do not map to a known WidgetHomeType reach the else branch and are
            // dropped.
            when (WidgetHomeType.getValueByType(it.blockType)) {
                WidgetHomeType.NAV_FIRST -> list.add(
                    WidgetNavFirstAdapterData(
                        buildBlockId(
                            WidgetHomeType.NAV_FIRST,
                            it.blockId
                        ), it.blockConfig, 13
                    )
                )
                WidgetHomeType.TITLE -> list.add(WidgetTitleAdapterData(
                    buildBlockId(WidgetHomeType.TITLE, it.blockId),
                    it.blockConfig,
                    14
                ))
                // Builds a type 1 item first and keeps it only when its data says single column;
                // return@forEach then moves on to the next block. Otherwise that item is discarded
                // and a type 2 item is built from the same config. Both clear defaultData before
                // use.
                WidgetHomeType.PROD_NORMAL -> {
                    WidgetProdNormalAdapterData(
                        buildBlockId(
                            WidgetHomeType.PROD_NORMAL,
                            it.blockId
                        ), it.blockConfig, 1
                    ).apply {
                        adapterData?.defaultData?.clear()
                        if (adapterData?.isSingle == true) {
                            list.add(this)
                            return@forEach
                        }
                    }
                    WidgetProdNormalAdapterData(
                        buildBlockId(
                            WidgetHomeType.PROD_NORMAL,
                            it.blockId
                        ), it.blockConfig, 2
                    ).apply {
                        adapterData?.defaultData?.clear()
                        list.add(this)
                    }
                }
                // Uses the same single-column test: type 3 when single, otherwise type 4.
                // addEmptyItem runs on whichever item is kept, and types 3 and 4 share one case in
                // loadBlockData.
                WidgetHomeType.PROD_NAV -> {
                    WidgetProdNavAdapterData(
                        buildBlockId(
                            WidgetHomeType.PROD_NAV,
                            it.blockId
                        ), it.blockConfig, 3
                    ).apply {
                        if (adapterData?.isSingle == true) {
                            adapterData?.addEmptyItem()
                            list.add(this)
                            return@forEach
                        }
                    }

                    WidgetProdNavAdapterData(
                        buildBlockId(
                            WidgetHomeType.PROD_NAV,
                            it.blockId
                        ), it.blockConfig, 4
                    ).apply {
                        adapterData?.addEmptyItem()
                        list.add(this)
                    }
                }
                WidgetHomeType.PROD_SPARKLE -> list.add(
                    WidgetProdSparkleAdapterData(
                        buildBlockId(WidgetHomeType.PROD_SPARKLE, it.blockId),
                        it.blockConfig,
                        5
                    ).apply {
                        // Three empty WidgetProdDefaultData entries fill the block until a
                        // non-empty requestProdSparkle reply replaces them in loadBlockData.
                        this.adapterData?.defaultData = arrayListOf(
                            WidgetProdDefaultData(),
                            WidgetProdDefaultData(),
                            WidgetProdDefaultData()
                        )
                    }
                )
                WidgetHomeType.BANNER_TURING -> list.add(
                    WidgetBannerTuringAdapterData(
                        buildBlockId(
                            WidgetHomeType.BANNER_TURING,
                            it.blockId
                        ), it.blockConfig, 6
                    )
                )
                WidgetHomeType.BANNER_AD -> list.add(
                    WidgetBannerADAdapterData(
                        buildBlockId(WidgetHomeType.BANNER_AD, it.blockId),
                        it.blockConfig,
                        7
                    )
                )
                WidgetHomeType.IMAGE_TEXT_TB_NAV -> list.add(
                    WidgetImageTextTBNavAdapterData(
                        buildBlockId(
                            WidgetHomeType.IMAGE_TEXT_TB_NAV,
                            it.blockId
                        ), it.blockConfig, 8
                    )
                )
                WidgetHomeType.IMAGE_TEXT_LR_NAV -> list.add(
                    WidgetImageTextLRNavAdapterData(
                        buildBlockId(
                            WidgetHomeType.IMAGE_TEXT_LR_NAV,
                            it.blockId
                        ), it.blockConfig, 10
                    )
                )
                WidgetHomeType.IMAGE_TEXT_NORMAL -> list.add(
                    WidgetImageTextNormalAdapterData(
                        buildBlockId(
                            WidgetHomeType.IMAGE_TEXT_NORMAL,
                            it.blockId
                        ), it.blockConfig, 12
                    ).apply {
                        // The default font size is set before the column check. Single-column
                        // blocks switch from type 12 to 11, and neither type starts a request in
                        // loadBlockData.
                        adapterData?.setDefaultFontSize()
                        if (adapterData?.isSingle == true) {
                            // 如果是单列的，再设一次 multiItemType
                            this.multiItemType = 11
                        }
                    }
                )
                // Unlike the other blocks, the raw blockId is used without any prefix.
                WidgetHomeType.BLANK -> list.add(
                    WidgetBlankAdapterData(
                        it.blockId,
                        it.blockConfig,
                        15
                    )
                )
                WidgetHomeType.TEXT -> list.add(
                    WidgetTextAdapterData(
                        buildBlockId(WidgetHomeType.TEXT, it.blockId),
                        it.blockConfig,
                        16
                    )
                )
                WidgetHomeType.HORIZONTAL_PROD_NAV -> list.add(
                    WidgetHorizontalProdNavAdapterData(
                        buildBlockId(WidgetHomeType.HORIZONTAL_PROD_NAV, it.blockId),
                        it.blockConfig,
                        114
                    ).apply {
                        // Removes history entries from the nav data when the chat service reports
                        // no product record (see isHiddenHistoryNav). This runs once per render.
                        adapterData?.defaultData?.removeAll(isHiddenHistoryNav)
                    }


                )
                // The top header is never added to the list. It goes straight to showHeader, so it
                // gets no blockIndex and no loadBlockData call.
                WidgetHomeType.TOP_HEADER -> (mvpView as? HomeContract.View)?.showHeader(
                    WidgetTopHeaderAdapterData(
                        it.blockId,
                        it.blockConfig, 17
                    ), isRefresh
                )
                else -> {
                }
            }
        }
        // blockIndex is the 1-based position in the final list, so the third item gets 3. It is
        // set after every block is mapped, so dropped blocks and the header leave no gaps.
        list.forEachIndexed { index, o ->
            o.blockIndex = index + 1
        }
        // Runs before showContent and before any block request is sent. requestItemData later
        // writes product ids into PageCache.
        PageCache.clearAll()
        (mvpView as? HomeContract.View)?.showContent(widgetData, list, isRefresh)
        // Block loads start only after showContent. A null pageId becomes an empty string, and
        // that string is what isSamePage later compares.
        list.forEach { it ->
            val pageId = widgetData?.pageId ?: ""
            loadBlockData(pageId, list, it)
        }
    }

    /**
     * Sends the request that fills one item, chosen by multiItemType. Types with no case here (7,
     * 8, 10, 11, 12, 15, 16) get no further data. Every request uses the same elapsed time, read
     * once at the start of the call.
     */
    private fun loadBlockData(
        pageId: String,
        list: ArrayList<WidgetHomeAdapterType>,
        homeAdapter: WidgetHomeAdapterType
    ) {
        val lastElapsedTime = WidgetMainDataHelper.getLastElapsedTime()
        when (homeAdapter.multiItemType) {
            13 -> {
                // Each entry flagged isProdNav gets its own product request, with the entry's
                // position as index. A nav with two such entries therefore sends two requests.
                // ProdsCallback receives the item, that index and the full list.
                if (homeAdapter is WidgetNavFirstAdapterData) {
                    homeAdapter.adapterData?.defaultData?.forEachIndexed { index, widgetNavFirstDefaultData ->
                        if (widgetNavFirstDefaultData.isProdNav) {
                            val loadingItemFinder = LoadingItemFinder(list)
                            val apiAddress = homeAdapter.adapterData?.apiAddress ?: ""
                            val releaseBlockId = homeAdapter.adapterData?.releaseBlockId ?: ""
                            // A missing apiAddress or releaseBlockId is sent as an empty string;
                            // the request is not skipped.
                            RubikRequestCenter.getPodsInfo4BuyersFirstPage(
                                apiAddress,
                                releaseBlockId,
                                1,
                                20,
                                index,
                                ProdsCallback(
                                    homeAdapter,
                                    index,
                                    this,
                                    homeAdapter,
                                    list,
                                    loadingItemFinder
                                )
                            )
                        }
                    }
                }
            }
            // Types 1 and 2 share one path. The element list request uses releaseBlockId from the
            // data, not the prefixed blockId, so no stripping is needed.
            2, 1 -> {
                if (homeAdapter is WidgetProdNormalAdapterData) {
                    var blockId = ""
                    homeAdapter.adapterData?.let {
                        blockId = it.releaseBlockId ?: ""
                    }
                    WidgetMainDataHelper.requestElementList(
                        lastElapsedTime,
                        pageId,
                        blockId,
                        object : DefaultCallback<WidgetElementListRsp>() {
                            override fun onMicSuccess(rspObj: WidgetElementListRsp) {
                                if (isSamePage(pageId)) {
                                    // A null or empty reply leaves the item as built, with no
                                    // update and no scroll.
                                    if (rspObj.content.isNullOrEmpty()) {
                                        return
                                    }
                                    // The position comes from this presenter's list, not from the
                                    // view's dataList.
                                    homeAdapter.adapterData?.elementList = rspObj.content
                                    (mvpView as? HomeContract.View)?.updateItem(list.indexOf(homeAdapter), homeAdapter)
                                }
                            }

                            // Failures only reach the base callback, and the item keeps its state.
                            override fun onFailure(errorCode: String, errorMsg: String?) {
                                super.onFailure(errorCode, errorMsg)
                            }
                        })

                    // These run right after the request is sent, without waiting for its reply.
                    // The load state is set to false, and the view shows the loading item found
                    // for this block.
                    val loadingItemFinder = LoadingItemFinder(list)
                    WidgetAdapterManager.setLoadState(false)
                    (mvpView as? HomeContract.View)?.showLoadingItem(loadingItemFinder.invoke(homeAdapter))
                }

            }
            // The request uses the blockId with its prod_navigation_ prefix removed, so
            // prod_navigation_42 becomes 42.
            3, 4 -> {
                if (homeAdapter is WidgetProdNavAdapterData) {
                    val blockId = homeAdapter.blockId
                    WidgetMainDataHelper.requestProdNav(
                        lastElapsedTime,
                        pageId,
                        getStrippedBlockId(blockId) ?: "",
                        object : DefaultCallback<WidgetProdNavRsp>() {
                            // On failure the view scrolls to this block's position instead of
                            // updating it.
                            override fun onFailure(errorCode: String, errorMsg: String?) {
                                if (isSamePage(pageId)) {
                                    (mvpView as? HomeContract.View)?.scrollToPosition(list.indexOf(homeAdapter))
                                }
                            }

                            override fun onMicSuccess(rspObj: WidgetProdNavRsp) {
                                if (isSamePage(pageId)) {
                                    // A null content does nothing. An empty one scrolls the same
                                    // way as a failure. Otherwise the returned entries replace the
                                    // item's data and the item is redrawn.
                                    rspObj.content?.let {
                                        if (it.isEmpty()) {
                                            (mvpView as? HomeContract.View)?.scrollToPosition(list.indexOf(homeAdapter))
                                        } else {
                                            homeAdapter.adapterData?.defaultData = it
                                            (mvpView as? HomeContract.View)?.updateItem(list.indexOf(homeAdapter), homeAdapter)
                                        }
                                    }
                                }
                            }
                        })

                }
            }
            // Sparkle blocks have hlpd_booth_ removed from their id before the request.
            5 -> {
                if (homeAdapter is WidgetProdSparkleAdapterData) {
                    WidgetMainDataHelper.requestProdSparkle(
                        lastElapsedTime,
                        pageId,
                        getStrippedBlockId(homeAdapter.blockId) ?: "",
                        object : DefaultCallback<WidgetHomeProdsRsp>() {
                            override fun onMicSuccess(rspObj: WidgetHomeProdsRsp) {
                                // A null content stops here, before any page check. Otherwise a
                                // non-empty reply is copied into a new ArrayList that replaces the
                                // three placeholders, and an empty reply scrolls to the block.
                                rspObj.content?.let {
                                    if (isSamePage(pageId) && rspObj.contentIsNotEmpty()) {
                                        homeAdapter.adapterData?.defaultData = ArrayList(it)
                                        (mvpView as? HomeContract.View)?.updateItem(list.indexOf(homeAdapter), homeAdapter)
                                    } else if (isSamePage(pageId)) {
                                        (mvpView as? HomeContract.View)?.scrollToPosition(list.indexOf(homeAdapter))
                                    }
                                }
                            }

                            override fun onFailure(errorCode: String, errorMsg: String?) {
                                if (isSamePage(pageId)) {
                                    (mvpView as? HomeContract.View)?.scrollToPosition(list.indexOf(homeAdapter))
                                }
                            }
                        })

                }
            }
            // Banner blocks load on a coroutine, so this call returns before the banner request is
            // sent.
            6 -> {
                trackPageData(lastElapsedTime, pageId, homeAdapter)
            }
            114 -> {
                // Horizontal nav blocks load through RequestItemDataCoroutine, which receives this
                // presenter and the full list along with the block.
                if (homeAdapter is WidgetHorizontalProdNavAdapterData) {
                    launchCoroutine {
                        RequestItemDataCoroutine(
                            homeAdapter,
                            lastElapsedTime,
                            pageId,
                            this@WidgetMainPresenter,
                            list
                        ).invoke()
                    }
                }

            }
            else -> {
            }
        }

    }

    /**
     * Starts requestBannerInfo in GlobalScope, which is not tied to the view. The isSamePage check
     * in the banner callback is what drops replies for a page that is no longer shown.
     */
    private fun trackPageData(
        lastElapsedTime: Long,
        pageId: String,
        homeAdapter: WidgetHomeAdapterType
    ) {
        GlobalScope.launch {
            requestBannerInfo(lastElapsedTime, pageId, homeAdapter)
        }
    }

    /**
     * Compares against the view's title. With no view attached the title is null, so the result is
     * false and every guarded callback does nothing.
     */
    private fun isSamePage(pageId: String) =
        pageId == (mvpView as? HomeContract.View)?.getTitle()

    // 去掉埋点用的前缀，还原为接口使用的 blockId
    internal fun getStrippedBlockId(sensorBlockId: String?): String? =
        when {
            // Prefixes are checked in this order. A horizontal_prod_navigation_ id never matches
            // the prod_navigation_ test, because startsWith looks only at the start. replace
            // removes every occurrence of the prefix text, so banner_7 gives 7. Ids with other
            // prefixes, such as ads_, and a null id are returned unchanged.
            sensorBlockId?.startsWith("banner_") == true    -> sensorBlockId.replace("banner_", "")
            sensorBlockId?.startsWith("prod_navigation_") == true -> sensorBlockId
                .replace("prod_navigation_", "")
            sensorBlockId?.startsWith("horizontal_prod_navigation_") == true -> sensorBlockId
                    .replace("horizontal_prod_navigation_", "")
            sensorBlockId?.startsWith("hlpd_booth_") == true -> sensorBlockId
                .replace("hlpd_booth_", "")
            else                                                -> sensorBlockId
        }

    /**
     * Adds a prefix to each block id by type, and getStrippedBlockId removes four of these
     * prefixes again before requests. The template writes a null blockId as the text null, so only
     * the else branch turns null into an empty string.
     */
    private fun buildBlockId(type: WidgetHomeType, blockId: String?): String =
        when (type) {
            WidgetHomeType.NAV_FIRST -> "navigation_$blockId"
            WidgetHomeType.PROD_NAV -> "prod_navigation_$blockId"
            WidgetHomeType.BANNER_AD -> "ads_$blockId"
            WidgetHomeType.BANNER_TURING -> "banner_$blockId"
            WidgetHomeType.PROD_SPARKLE -> "hlpd_booth_$blockId"
            WidgetHomeType.TITLE -> "title_$blockId"
            WidgetHomeType.PROD_NORMAL -> "prod_booth_$blockId"
            WidgetHomeType.IMAGE_TEXT_LR_NAV -> "lnr_$blockId"
            WidgetHomeType.IMAGE_TEXT_TB_NAV -> "und_$blockId"
            WidgetHomeType.IMAGE_TEXT_NORMAL -> "img_text_$blockId"
            WidgetHomeType.TEXT -> "text_$blockId"
            WidgetHomeType.HORIZONTAL_PROD_NAV -> "horizontal_prod_navigation_$blockId"
            else -> blockId ?: ""
        }

    // Matches the history nav entry while the chat service is not enabled
    private val isHiddenHistoryNav: (WidgetHorizontalProdNavDefaultData) -> Boolean = {
        it.eleProdType == HorizontalProdNavItemType.PROD_HISTORY.value &&
                !ComponentsExpandManager.findExpandListener(ChatService::class.java).hasProductRecord()
    }

    /**
     * Loads the products for one nav tab. A first-level nav item is used as it is, a second-level
     * item uses its parent for params and cache key, and any other type returns at once. index
     * stays 0, so results always go under the key releaseBlockId_0, for example 55_0.
     */
    suspend fun requestItemData(elapsedTime: Long, pageId: String, widgetNavAdapterType: WidgetHomeAdapterType) {
        val index = 0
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
        // apply returns the same params object, so the attribute changes below stay on the
        // parent's data for later requests. The !! throws if the nav has no adapterData.
        val params = navData.adapterData!!.params.let {
            it.apply {
                if (widgetNavAdapterType is WidgetNavSecondAdapterData) {
                    // Only second-level items change params. The most-popular tab writes its type
                    // into expandAttrs of every param, and the new-arrival tab writes it into
                    // attributes. Other tabs send the params unchanged.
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
        (mvpView as? HomeContract.View)?.dataList?.let { adapterList ->
            // Finds the loading placeholder (item type 108) that belongs to the given nav block
            fun getLoadingItem(widgetHomeAdapterType: WidgetNavFirstAdapterData): WidgetHomeAdapterType? {
                // Matches on both itemType and blockId, so a placeholder from another block is
                // never picked. With no match the result is null.
                return adapterList.firstOrNull { it.itemType == 108 && it.blockId == widgetHomeAdapterType.blockId }
            }
            WidgetMainDataHelper.requestProductsByNavTab(elapsedTime, pageId, params, object : DefaultCallback<WidgetHomeProdsRsp>() {
                override fun onMicSuccess(rspObj: WidgetHomeProdsRsp) {
                    if (rspObj.contentIsNotEmpty()) {
                        // Null product ids become empty strings, which are then filtered out as
                        // blank before caching.
                        val prodIds = rspObj.content?.map { it.prodId ?: "" }
                        PageCache.putBlockIds(
                                "${navData.adapterData?.releaseBlockId ?: ""}_${index}",
                                prodIds?.filter { it.isNotBlank() } ?: mutableListOf()
                        )
                        (mvpView as? HomeContract.View)?.updateNavItem(loadingItem, index)
                    } else {
                        // An empty reply and a failure both store an empty id list under the same
                        // key, then scroll to the block's placeholder. indexOf gives -1 when no
                        // placeholder is found.
                        PageCache.putBlockIds("${navData.adapterData?.releaseBlockId ?: ""}_${index}", emptyList())
                        (mvpView as? HomeContract.View)?.scrollToPosition(adapterList.indexOf(getLoadingItem(loadingItem)))
                    }
                }

                override fun onFailure(errorCode: String, errorMsg: String?) {
                    PageCache.putBlockIds("${navData.adapterData?.releaseBlockId ?: ""}_${index}", emptyList())
                    (mvpView as? HomeContract.View)?.scrollToPosition(adapterList.indexOf(getLoadingItem(loadingItem)))
                }
            })
        }
    }


    /**
     * Sends the banner request on the IO dispatcher with the stripped block id. The reply handler
     * moves to the main thread before touching the view. Failures are ignored, so the block keeps
     * its placeholder data.
     */
    suspend fun requestBannerInfo(elapsedTime: Long, pageId: String, type: WidgetHomeAdapterType) {
        coroutineScope {
            var bannerData: ArrayList<WidgetBannerTuringDefaultData>? = null
            withContext(Dispatchers.IO) {
                WidgetMainDataHelper.requestBannerTuring(
                        elapsedTime,
                        pageId,
                        getStrippedBlockId(type.blockId) ?: "",
                        object : DefaultCallback<WidgetBannerTuringInfoRsp>() {
                            override fun onMicSuccess(rspObj: WidgetBannerTuringInfoRsp) {
                                // Replies for another page return before bannerData is set.
                                if (isSamePage(pageId)) {
                                } else {
                                    return
                                }
                                // bannerData is read inside the Main coroutine launched next,
                                // after this assignment.
                                bannerData = rspObj.content
                                GlobalScope.launch(Dispatchers.Main) {
                                    val mvpView_ = mvpView as? HomeContract.View
                                    // The position comes from the view's dataList, not from the
                                    // list built in renderContent. With no view or no list the
                                    // update is skipped.
                                    val index = mvpView_?.dataList?.indexOf(type) ?: return@launch
                                    // Only a WidgetBannerTuringAdapterData item gets the new data,
                                    // but updateItem runs for any type when the content is
                                    // non-empty. Empty content scrolls to the block instead.
                                    if (!bannerData.isNullOrEmpty()) {
                                        when (type) {
                                            is WidgetBannerTuringAdapterData -> {
                                                type.adapterData?.defaultData = bannerData
                                            }
                                        }
                                        (mvpView as? HomeContract.View)?.updateItem(index, type)
                                    } else {
                                        (mvpView as? HomeContract.View)?.scrollToPosition(index)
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
