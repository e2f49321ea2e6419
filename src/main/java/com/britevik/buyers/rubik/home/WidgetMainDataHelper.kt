/*
 * Keeps the home page layout and its per-block responses in memory and mirrors each one into a
 * file under the cache directory, so a later launch can show the last data before the network
 * answers. The layout comes from the network, from its cache file, or, as a last resort, from a
 * bundled asset copied into that file. Every block request follows one pattern. When the stored
 * response's pageKey equals pageId plus releaseBlockId, it is handed to the callback at once;
 * otherwise it is cleared, and a network request is issued in both cases. A lock and a count of
 * pending writes stop a background file reload from replacing a layout that updateHomeInfo has
 * just set.
 */
package com.britevik.buyers.rubik.home

import android.os.SystemClock
import android.text.format.DateUtils
import com.alibaba.fastjson.JSON
import com.prirator.frame.common.util.FileCheckUtils
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.http.RubikRequestCenter
import com.britevik.buyers.rubik.module.WidgetBannerTuringInfoRsp
import com.britevik.buyers.rubik.module.WidgetElementListRsp
import com.britevik.buyers.rubik.module.WidgetHomeInfoContent
import com.britevik.buyers.rubik.module.WidgetHomeProdsRsp
import com.britevik.buyers.rubik.module.WidgetHomeType
import com.britevik.buyers.rubik.module.WidgetHomeYMLProdsRsp
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavRsp
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.WidgetNavFirstInfo
import com.britevik.buyers.rubik.module.WidgetProdNavRsp
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.module.ABTestConfig
import com.britevik.components.module.ABTestPageType
import com.britevik.components.module.SimpleFlowRsp
import com.britevik.components.utils.FileUtils
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.manager.PreferenceDelegate
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.launchCoroutine as launchExpandTask
import executor.ExecutorType
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import service.ChatService

/**
 * A process-wide singleton, so every field below is shared by all callers and threads.
 */
object WidgetMainDataHelper {

    const val HOME_CODE_FIRST = 100
    const val HOME_CODE_SECOND = 101

    private const val BANNER_DATA_FILE_NAME = "block_home_data_banner.txt"
    private const val BLOCK_HOME_DATA_FILE_NAME = "block_home_data.txt"

    private const val PROD_SPARKLE_DATA_FILE_NAME = "block_home_data_prod_spark.txt"

    private const val PROD_NAV_DATA_FILE_NAME = "block_home_data_prod_nav.txt"

    private const val HORIZONTAL_PROD_NAV_DATA_FILE_NAME = "block_home_data_horizontal_prod_nav.txt"

    private const val DAILY_SELECTION_THUMB_FILE_NAME = "rubik_daily_selection_thumb_data.txt"

    /**
     * Stays true until the first A/B config fetch completes, and requestHomeInfoWithAbTest reads
     * it to decide whether to fetch that config before the home request.
     */
    var useDefaultConfig = true

    /**
     * On success the same layout goes to four block handlers. Each one returns at once when the
     * layout is null or has no block of its type, so only blocks present on the page are
     * requested.
     */
    fun fetchHomeInfo() {
        requestHomeInfoWithAbTest({ content ->
            handleBannerTuring(content)
            handleHorizontalProdNav(content)
            handleProdNav(content)
            handleProdSparkle(content)
        })
    }

    /**
     * In-memory copy of the layout. Null means getHomeInfo must reload it from the cache file or
     * the bundled asset.
     */
    var cachedHomeInfo: WidgetHomeInfoContent? = null

    /**
     * Guards cachedHomeInfo and pendingHomeWrites together in refreshHomeData and updateHomeInfo.
     * getHomeInfo and clearCache touch cachedHomeInfo without it.
     */
    private val homeInfoLock = Any()

    /**
     * Number of layout file writes started by updateHomeInfo that have not yet finished. While it
     * is above zero, the file may hold older data than memory.
     */
    private var pendingHomeWrites = 0

    val cacheDir: String
        get() = FileUtils.getCachePath() + "/"
    fun resolveBlockFile(fileName: String): String = cacheDir + fileName
    /**
     * Reloads the layout from its file on the IO dispatcher and swaps it into memory, but skips
     * the swap whenever the file might be stale.
     */
    fun refreshHomeData() {
        GlobalScope.launch(Dispatchers.IO) {
            val before = synchronized(homeInfoLock) {
                // A write is in flight, so the file may still hold the previous layout, and
                // reading it now would undo the newer value in memory.
                if (pendingHomeWrites > 0) return@launch
                cachedHomeInfo
            }
            val home = getBlockHomeInfoOf()
            synchronized(homeInfoLock) {
                // Identity check: if cachedHomeInfo was replaced while the file was being read,
                // the newer value wins. For example, a layout set by updateHomeInfo during the
                // read makes before differ from cachedHomeInfo, so home is dropped.
                if (pendingHomeWrites == 0 && cachedHomeInfo === before) cachedHomeInfo = home
            }
        }
    }

    /**
     * Copies the bundled layout asset for the current feature key into the layout cache file and
     * returns its text. When the asset is missing or empty, the existing file is left alone and
     * null or empty text is returned.
     */
    fun cacheLocalFrameJsonOf(): String? {
        val rubikFrame = FileCheckUtils.readAssetText(
            BritevikApplication.getContext(),
            "rubik/" + FeatureUtils.getFeatureKey() + "_rubik_frame.json"
        )
        if (!rubikFrame.isNullOrEmpty()) {
            FileUtils.deleteFile(resolveBlockFile(BLOCK_HOME_DATA_FILE_NAME))
            FileCheckUtils.writeText(cacheDir, BLOCK_HOME_DATA_FILE_NAME, rubikFrame)
        }
        return rubikFrame
    }

    // 本地缓存读取
    fun getHomeInfo(): WidgetHomeInfoContent? {
        // Reads in three tiers: the in-memory copy, then the cache file, then the bundled asset
        // written into that file and parsed again. When memory is empty, the file work runs on the
        // calling thread, and the result can still be null if no tier yields a layout.
        var homeInfo = cachedHomeInfo
        if (homeInfo == null) {
            if (FileCheckUtils.exists(resolveBlockFile(BLOCK_HOME_DATA_FILE_NAME))) {
                cachedHomeInfo = getBlockHomeInfoOf()
            }
            // Covers both a missing file and a file that did not parse; either case restores the
            // asset copy.
            if (cachedHomeInfo == null) {
                cacheLocalFrameJsonOf()
                cachedHomeInfo = getBlockHomeInfoOf()
            }
            homeInfo = cachedHomeInfo
        }
        return homeInfo
    }

    fun updateHomeInfo(blockData: WidgetHomeInfoContent?) {
        // Only a layout with a non-empty pageId is accepted. Anything else, including null, makes
        // the cache file fall back to the bundled asset while memory keeps its current value.
        if (blockData != null && !blockData.pageId.isNullOrEmpty()) {
            synchronized(homeInfoLock) {
                cachedHomeInfo = blockData
                // Raised before the write is launched, so a refreshHomeData starting in between
                // already sees the write as pending.
                pendingHomeWrites++
            }
            launchExpandTask {
                try {
                    saveBlockDataOf(BLOCK_HOME_DATA_FILE_NAME, blockData)
                } finally {
                    // Decremented in finally, so a failed write does not leave refreshHomeData
                    // blocked for good.
                    synchronized(homeInfoLock) { pendingHomeWrites-- }
                }
            }
        } else {
            launchExpandTask {
                cacheLocalFrameJsonOf()
            }
        }

    }

    /**
     * Always removes the old file first, so passing null leaves no file under that name; a
     * non-null value is stored as fastjson text.
     */
    suspend fun saveBlockDataOf(fileName: String, data: Any?) {
        FileUtils.deleteFile(resolveBlockFile(fileName))
        val content = data ?: return
        FileCheckUtils.writeText(cacheDir, fileName, JSON.toJSONString(content))
    }

    /**
     * Text starting with "{" is parsed as JSON, using the Moshi executor when the chat service
     * reports it enabled and the default converter otherwise. Any other content, including an
     * empty read, is tried as a serialized object, and null is returned when that object is not a
     * WidgetHomeInfoContent.
     */
    fun getBlockHomeInfoOf(): WidgetHomeInfoContent? {
        var home: WidgetHomeInfoContent? = null

        // 读取文件
        val homeInfoJson: String = FileCheckUtils.readText(cacheDir, BLOCK_HOME_DATA_FILE_NAME)
        if (homeInfoJson.startsWith("{")) {
            home = if (ComponentsExpandManager.findExpandListener(ChatService::class.java).isMoshiEnabled()) {
                JsonConverter.fromJsonWithExecutor(
                    homeInfoJson,
                    WidgetHomeInfoContent::class.java,
                    ExecutorType.MOSHI
                )
            } else {
                JsonConverter.fromJson(homeInfoJson, WidgetHomeInfoContent::class.java)
            }
        } else {
            val o = FileUtils.readObject(cacheDir, BLOCK_HOME_DATA_FILE_NAME)
            if (o is WidgetHomeInfoContent) {
                home = o
            }
        }
        return home
    }

    /**
     * Parses the named cache file as JSON into kClass with the default converter.
     */
    fun <T> readFileAsObjectOf(fileName: String, kClass: Class<T>): T? {
        return JsonConverter.fromJson(FileCheckUtils.readText(cacheDir, fileName), kClass)
    }

    /**
     * Takes the first block whose type is BANNER_TURING and sends a missing pageId or blockId as
     * an empty string, with no callback.
     */
    fun handleBannerTuring(blockHomeData: WidgetHomeInfoContent?) {
        if (blockHomeData == null) return
        val item = blockHomeData.blockList?.find { it.blockType == WidgetHomeType.BANNER_TURING.typeValue } ?: return
        requestBannerTuring(
            SystemClock.elapsedRealtime(),
            blockHomeData.pageId ?: "",
            item.blockId ?: "",
            null
        )
    }

    /**
     * Unlike the other handlers, this one launches on the IO dispatcher, passes empty history and
     * daily-selection maps, and keeps a null blockId as null instead of an empty string.
     */
    fun handleHorizontalProdNav(blockHomeData: WidgetHomeInfoContent?) {
        if (blockHomeData == null) return
        val item = blockHomeData.blockList?.find { it.blockType == WidgetHomeType.HORIZONTAL_PROD_NAV.typeValue } ?: return
        GlobalScope.launch(Dispatchers.IO) {
            requestHorizontalProdNav(
                SystemClock.elapsedRealtime(),
                blockHomeData.pageId ?: "",
                HashMap(),
                HashMap(),
                null,
                item.blockId,
                null,
                null
            )
        }
    }

    fun handleProdNav(blockHomeData: WidgetHomeInfoContent?) {
        if (blockHomeData == null) return
        val item = blockHomeData.blockList?.find { it.blockType == WidgetHomeType.PROD_NAV.typeValue } ?: return
        requestProdNav(
            SystemClock.elapsedRealtime(),
            blockHomeData.pageId ?: "",
            item.blockId ?: "",
            null
        )
    }

    fun handleProdSparkle(blockHomeData: WidgetHomeInfoContent?) {
        if (blockHomeData == null) return
        val item = blockHomeData.blockList?.find { it.blockType == WidgetHomeType.PROD_SPARKLE.typeValue } ?: return
        requestProdSparkle(
            SystemClock.elapsedRealtime(),
            blockHomeData.pageId ?: "",
            item.blockId ?: "",
            null
        )
    }

    /**
     * The first call fetches the A/B config, clears useDefaultConfig and calls itself once more,
     * so the home request waits for the config. Later calls go straight to the request.
     */
    fun requestHomeInfoWithAbTest(
        successAction: ((WidgetHomeInfoContent?) -> Unit)? = null,
        failedAction: ((String, String?) -> Unit)? = null,
    ) {
        if (useDefaultConfig) {
            ABTestConfigHelper.fetchConfig {
                useDefaultConfig = false
                requestHomeInfoWithAbTest(successAction, failedAction)
            }
        } else {
            // With a home config present, the request carries a "pageId" parameter set to the
            // value of its "pageId_android" entry, which may itself be null. With no config, no
            // parameter is sent.
            val abTestConfig: ABTestConfig? = ABTestConfigHelper.findConfigByPageType(ABTestPageType.HOME)
            requestHomeInfoOf(
                successAction, failedAction,
                abTestConfig?.let { config ->
                    Pair("pageId", config.paramValues?.find { entry -> entry.name == "pageId_android" }?.value)
                }
            )
        }
    }

    var prodsRsp: WidgetHomeProdsRsp? = null
        private set

    var bannerTuringRsp: WidgetBannerTuringInfoRsp? = null
        private set

    var prodNavRsp: WidgetProdNavRsp? = null
        private set

    var horizontalProdNavRsp: WidgetHorizontalProdNavRsp? = null
        private set

    /**
     * Set when the object is first used and moved by setLastElapsedTime. requestYmlProds and
     * requestHorizontalProdNav use it as their default pageDataTime.
     */
    private var lastElapsedTime: Long = SystemClock.elapsedRealtime()

    fun getLastElapsedTime() = lastElapsedTime

    /**
     * Saves the thumb in the background and stamps the time only after the save call returns, so
     * the stamp never runs ahead of the save.
     */
    fun updateDailySelectionThumb(thumbData: WidgetProdDefaultData) {
        launchExpandTask {
            FileUtils.saveObject(
                FileUtils.getCachePath() + "/",
                DAILY_SELECTION_THUMB_FILE_NAME,
                thumbData
            )
            rubikDailySelectionLastDataTime = System.currentTimeMillis()
        }
    }

    /**
     * Deletes only the thumb file; the stored timestamp is left as it is.
     */
    fun clearDailySelectionThumb() {
        FileUtils.deleteFile(FileUtils.getCachePath().toString() + "/" + DAILY_SELECTION_THUMB_FILE_NAME)
    }

    var elementListRsp: WidgetElementListRsp? = null

    fun requestElementList(
        pageDataTime: Long,
        pageId: String,
        releaseBlockId: String,
        callback: DefaultCallback<WidgetElementListRsp>?,
    ) {

        // The cache key is pageId followed directly by releaseBlockId; for example, "home" and
        // "b7" give "homeb7". A matching stored response is delivered at once, and the network
        // request below runs either way. A mismatch clears only memory here, with no file
        // involved.
        if (elementListRsp == null || elementListRsp?.pageKey != pageId + releaseBlockId) {
            elementListRsp = null
        } else {
            callback?.onMicSuccess(elementListRsp!!)
        }
        RubikRequestCenter.getBuyersProductElements(
            releaseBlockId,
            ElementListCallback(pageDataTime, pageId, releaseBlockId, callback)
        )
    }

    var isShowTipDialog: Boolean by PreferenceDelegate("isShowTipDialog", false)

    var ymlProdsRsp: WidgetHomeYMLProdsRsp? = null

    /**
     * Returns a flow item only when a saved thumb is read back and its stamp falls on today in the
     * device's time zone. With the default stamp of 0 the date check fails and null is returned.
     */
    suspend fun getDailySelectionFlow(): SimpleFlowRsp? {
        val thumbData: Any? = FileUtils.readObject(
            FileUtils.getCachePath() + "/",
            DAILY_SELECTION_THUMB_FILE_NAME
        )
        val thumb: WidgetProdDefaultData? = thumbData as? WidgetProdDefaultData
        return if (!DateUtils.isToday(rubikDailySelectionLastDataTime) || thumb == null) {
            null
        } else {
            SimpleFlowRsp().apply {
                this.prodId = thumb.prodId
                this.comId = thumb.comId
                this.prodImageUrl = thumb.firstPic300Url
            }
        }
    }

    /**
     * Clears a stored response that belongs to another page or block but, unlike the other
     * requests, never delivers a stored one to the callback. pageNo is also handed to the callback
     * class.
     */
    fun requestYmlProds(
        pageDataTime: Long = lastElapsedTime,
        pageId: String,
        releaseBlockId: String,
        prodIds: String,
        pageNo: Int,
        pageSize: Int,
        callback: DefaultCallback<WidgetHomeYMLProdsRsp>,
    ) {
        if (ymlProdsRsp?.pageKey != pageId + releaseBlockId) {
            ymlProdsRsp = null
        }

        RubikRequestCenter.getBlockProductsWithPage(
            releaseBlockId,
            0,
            prodIds,
            pageNo,
            pageSize,
            HomeYmlProdsCallback(pageDataTime, pageNo, pageId, releaseBlockId, callback)
        )
    }

    /**
     * The nav tab parameters are sent as one fastjson string, and the callback goes straight to
     * the request center, so nothing is stored here.
     */
    fun requestProductsByNavTab(pageDataTime: Long, pageId: String, params: ArrayList<WidgetNavFirstInfo.Param>, callback: DefaultCallback<WidgetHomeProdsRsp>) {
        RubikRequestCenter.getBuyersProductsByNavTab(JSON.toJSONString(params), callback)
    }

    fun requestProdSparkle(pageDataTime: Long, pageId: String, releaseBlockId: String, callback: DefaultCallback<WidgetHomeProdsRsp>?) {
        // Same caching rule as requestElementList. Clearing through setProdsRspOf(null) also deletes
        // the block's cache file.
        if (prodsRsp == null || prodsRsp?.pageKey != pageId + releaseBlockId) {
            setProdsRspOf(null)
        } else {
            callback?.onMicSuccess(prodsRsp!!)
        }
        RubikRequestCenter.getBuyersHLandNavProducts(releaseBlockId, HomeProdsCallback(pageDataTime, pageId, releaseBlockId, callback))
    }

    /**
     * The optional pair is split into a name and a value argument; with no pair, both are sent as
     * null.
     */
    fun requestHomeInfoOf(
        successAction: ((WidgetHomeInfoContent?) -> Unit)? = null,
        failedAction: ((String, String?) -> Unit)? = null,
        param: Pair<String, String?>? = null
    ) {
        RubikRequestCenter.getWidgetHomeInfo(
            HomeInfoCallback(successAction, failedAction),
            param?.first,
            param?.second
        )
    }

    /**
     * Same rule as requestElementList, but clearing goes through setBannerTuringRspOf, which also
     * deletes the banner cache file in the background.
     */
    fun requestBannerTuring(
        pageDataTime: Long,
        pageId: String,
        releaseBlockId: String,
        callback: DefaultCallback<WidgetBannerTuringInfoRsp>?,
    ) {

        if (bannerTuringRsp == null || bannerTuringRsp?.pageKey != pageId + releaseBlockId) {
            setBannerTuringRspOf(null)
        } else {
            callback?.onMicSuccess(bannerTuringRsp!!)
        }
        RubikRequestCenter.getBuyersCustomBanners(
            releaseBlockId,
            BannerTuringInfoCallback(pageDataTime, pageId, releaseBlockId, callback)
        )
    }

    /**
     * Same rule again, and clearing through setProdNavRspOf also removes the prod nav cache file.
     */
    fun requestProdNav(pageDataTime: Long, pageId: String, releaseBlockId: String, callback: DefaultCallback<WidgetProdNavRsp>?) {
        if (prodNavRsp == null || prodNavRsp?.pageKey != pageId + releaseBlockId) {
            setProdNavRspOf(null)
        } else {
            callback?.onMicSuccess(prodNavRsp!!)
        }
        RubikRequestCenter.getBuyersProdNavProducts(
            releaseBlockId,
            ProdNavCallback(pageDataTime, pageId, releaseBlockId, callback)
        )
    }

    fun requestHorizontalProdNav(
        pageDataTime: Long = lastElapsedTime,
        pageId: String,
        prodHistoryParams: HashMap<String, String>,
        dailySelectionParams: HashMap<String, String>,
        htr: String?,
        releaseBlockId: String?,
        itemIds: String?,
        callback: DefaultCallback<WidgetHorizontalProdNavRsp>?,
    ) {
        // releaseBlockId may be null here. String concatenation then writes "null", so pageId
        // "home" with no block gives the key "homenull", which matches the
        // releaseBlockId.toString() handed to the callback.
        if (horizontalProdNavRsp == null || horizontalProdNavRsp?.pageKey != pageId + releaseBlockId) {
            setHorizontalProdNavRspOf(null)
        } else {
            callback?.onMicSuccess(horizontalProdNavRsp!!)
        }
        RubikRequestCenter.getHorizontalProdNav(
            prodHistoryParams,
            dailySelectionParams,
            htr,
            releaseBlockId,
            itemIds,
            HorizontalProdNavCallback(pageDataTime, pageId, releaseBlockId.toString(), callback)
        )
    }

    /**
     * Each setter updates memory at once and writes the file in the background. A null value only
     * deletes the file, so memory and disk both end up empty.
     */
    fun setBannerTuringRspOf(value: WidgetBannerTuringInfoRsp?) {
        bannerTuringRsp = value
        launchExpandTask {
            saveBlockDataOf(BANNER_DATA_FILE_NAME, value)
        }
    }

    fun setProdsRspOf(value: WidgetHomeProdsRsp?) {
        prodsRsp = value
        launchExpandTask {
            saveBlockDataOf(PROD_SPARKLE_DATA_FILE_NAME, value)
        }
    }

    fun setProdNavRspOf(value: WidgetProdNavRsp?) {
        prodNavRsp = value
        launchExpandTask {
            saveBlockDataOf(PROD_NAV_DATA_FILE_NAME, value)
        }
    }

    fun setHorizontalProdNavRspOf(value: WidgetHorizontalProdNavRsp?) {
        horizontalProdNavRsp = value
        launchExpandTask {
            saveBlockDataOf(HORIZONTAL_PROD_NAV_DATA_FILE_NAME, value)
        }
    }

    /**
     * Wall-clock milliseconds of the last saved daily selection thumb, kept across launches, and 0
     * until a thumb has been saved.
     */
    var rubikDailySelectionLastDataTime: Long by PreferenceDelegate("RubikDailySelectionLastDataTime", 0L)

    fun setLastElapsedTime(elapsedTime: Long) {
        lastElapsedTime = elapsedTime
    }

    /*
     * 清空缓存数据
     */
    fun clearCache() {
        // Resets the layout file to the bundled asset before dropping the in-memory copy, so the
        // next getHomeInfo reads that asset copy instead of the old layout. If the asset is
        // missing, the old file stays and is read back.
        cacheLocalFrameJsonOf()
        cachedHomeInfo = null
    }
}
