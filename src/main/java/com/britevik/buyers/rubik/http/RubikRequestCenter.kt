/*
 * Builds query parameter maps and enqueues HTTP calls for home-page widget data: banners, product
 * navigation, element lists, supplier, live and product feeds, nav-tab products and horizontal
 * navigation. Each method starts from createCommonParams, adds its own keys (usually including a
 * Base64 "htr" value taken from AnalyticsManager.getHtr) and hands a call from
 * createClient().create(RubikRequestInterface) to HttpCalls with a FASTJSON or MOSHI parser.
 * getBuyersHLandNavProducts, getWidgetHomeInfo and page 1 of getBlockProductsWithPage share one
 * pattern on the global rateLimitStates map. A recent result is replayed within limitTime, and
 * concurrent callers queue behind one in-flight request whose outcome is fanned out to all of
 * them. The remaining methods pass the caller's callback straight through, with no caching.
 */
package com.britevik.buyers.rubik.http

import android.text.TextUtils
import annotations.PublicApi
import base.request.BizBaseRequestCenter
import com.prirator.frame.common.util.Base64Utils
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.britevik.httpclient.RateLimitData
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.rateLimitStates
import com.britevik.buyers.rubik.module.WidgetBannerTuringInfoRsp
import com.britevik.buyers.rubik.module.WidgetElementListRsp
import com.britevik.buyers.rubik.module.WidgetHomeComsRsp
import com.britevik.buyers.rubik.module.WidgetHomeInfoRsp
import com.britevik.buyers.rubik.module.WidgetHomeLivesRsp
import com.britevik.buyers.rubik.module.WidgetHomeProdsRsp
import com.britevik.buyers.rubik.module.WidgetHomeYMLProdsRsp
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavRsp
import com.britevik.buyers.rubik.module.WidgetProdNavRsp
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.module.ABTestPageType
import com.britevik.components.module.ABTestVersionType
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import executor.ExecutorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import service.ChatService
import service.CommonParamsProvider

object RubikRequestCenter : BizBaseRequestCenter() {

    /**
     * Callers write request-specific keys into the returned map, and those keys overwrite any
     * common key with the same name.
     */
    override fun createCommonParams(): HashMap<String, String> {
        // If no CommonParamsProvider is registered, the safe call yields null and only the base
        // parameters are used.
        val commonParams =
            ComponentsExpandManager.findAabExpandListener(CommonParamsProvider::class.java)?.getCommonParams()
        // Provider entries are put after the base ones, so they win on clashes. For example, base
        // {a=1} plus provider {a=2, b=3} gives {a=2, b=3}. A null or empty provider map leaves the
        // base result untouched.
        return if (!commonParams.isNullOrEmpty()) {
            super.createCommonParams().apply { putAll(commonParams) }
        } else {
            super.createCommonParams()
        }
    }

    /**
     * 查询 Banner 图片、视频信息
     */
    @JvmStatic
    @PublicApi
    fun getBuyersCustomBanners(blockId: String?, callback: DefaultCallback<WidgetBannerTuringInfoRsp>) {
        // Runs on the IO dispatcher, so reading and encoding the htr value happen off the caller's
        // thread. The callback is therefore not invoked from the calling thread by this method.
        CoroutineScope(Dispatchers.IO).launch {
            val param = createCommonParams()
            // A null blockId is sent as an empty string, so the key is always present.
            param["releaseBlockId"] = blockId ?: ""
            // The analytics value is turned into bytes with Kotlin's default UTF-8 and
            // Base64-encoded before sending.
            param["htr"] = Base64Utils.encode(
                AnalyticsManager.getHtr().toByteArray()
            )
            val rubikRequestInterface = createClient()
                .create(RubikRequestInterface::class.java)
            // The interface proxy is reached through a safe call, so a null proxy yields a null
            // call that is still handed to HttpCalls. This is the only method here that uses
            // enqueueAltWithExecutor.
            HttpCalls.enqueueAltWithExecutor(rubikRequestInterface?.getBuyersCustomBanners(param), callback, ExecutorType.FASTJSON)
        }
    }

    /**
     * 获取货品导航数据
     */
    @JvmStatic
    @PublicApi
    fun getBuyersHLandNavProducts(releaseBlockId: String, callback: DefaultCallback<WidgetHomeProdsRsp>) {
        // Runs on the Main dispatcher. Only the htr encoding is moved to IO, so a cache hit calls
        // callback.onSuccess on the main thread, synchronously, while holding the entry's lock.
        CoroutineScope(Dispatchers.Main).launch {
            // 根据开关选择 MOSHI 或 FASTJSON 解析
            val executorType =
                if (ComponentsExpandManager.findExpandListener(ChatService::class.java).isMoshiEnabled()) ExecutorType.MOSHI else ExecutorType.FASTJSON
            // Each releaseBlockId gets its own cache slot. For example, "42" maps to
            // "buyer/firstPage/getNewMoreBFPData42". getBlockProductsWithPage builds keys with the
            // same prefix in the same map.
            val rateLimitKey = "buyer/firstPage/getNewMoreBFPData" + releaseBlockId

            // withContext suspends the Main coroutine until the encoded string is ready, and then
            // resumes on Main.
            val htr = withContext(Dispatchers.IO) {
                Base64Utils.encode(
                    AnalyticsManager.getHtr().toByteArray()
                )
            }

            // The map lock is held only for get-or-create, so two callers with the same key always
            // receive the same RateLimitData. Per-entry state is then guarded by locking that
            // entry.
            val o = synchronized(rateLimitStates) {
                rateLimitStates.getOrPut(rateLimitKey) { RateLimitData() }
            }
            synchronized(o) {
                // The window is reset to one second on every call. For example, a result stored at
                // t=5000 ms is replayed at t=5800 (800 < 1000) but not at t=6000, where a new
                // request is made.
                o.limitTime = 1000L
                //如果限制时间内，直接获取以前数据
                if (o.resultObject != null
                    && System.currentTimeMillis() - o.lastResultTimeMillis < o.limitTime
                ) {
                    // A cache hit is answered immediately and the callback is not queued. Waiting
                    // callers only exist while a request is active.
                    callback.onSuccess(o.resultObject as WidgetHomeProdsRsp?)
                } else {
                    // The callback is queued before the active check, so it is notified whether it
                    // starts the request or joins one already running.
                    o.callbackList.add(callback)
                    // Only the first caller with no request in flight sends one. Later callers
                    // wait in callbackList until the shared callback below drains it.
                    if (!o.isRequestActive) {
                        o.isRequestActive = true
                        // Parameters are built only when a request really goes out, so cache hits
                        // and joiners skip this work.
                        val param = createCommonParams()
                        param["releaseBlockId"] = releaseBlockId
                        param["htr"] = htr
                        // The caller's callback is not passed here. This shared callback receives
                        // the single response and notifies every queued caller.
                        HttpCalls.enqueueWithExecutor(
                            createClient()
                                .create(RubikRequestInterface::class.java)?.getBuyersHLandNavProducts(param),
                            object : DefaultCallback<WidgetHomeProdsRsp>() {
                                override fun onMicSuccess(rspObj: WidgetHomeProdsRsp) {
                                    // A response with null content counts as failure. The whole
                                    // entry is dropped from the map, so the next call creates a
                                    // fresh RateLimitData with no cached result.
                                    if (null == rspObj.content) {
                                        synchronized(rateLimitStates) { rateLimitStates.remove(rateLimitKey) }
                                        synchronized(o) {
                                            o.isRequestActive = false
                                            for (e in o.callbackList) {
                                                // Only queued BaseResponseCallback instances are
                                                // notified. They receive code "0" with the
                                                // response's err text.
                                                if (e is BaseResponseCallback<*>) {
                                                    e.onFailure(
                                                        "0",
                                                        rspObj.err
                                                    )
                                                }
                                            }
                                            // Clearing the list after notifying means each caller
                                            // is notified at most once, and the next round starts
                                            // empty.
                                            o.callbackList.clear()
                                        }
                                    } else {
                                        synchronized(o) {
                                            o.isRequestActive = false
                                            // Storing the result and its timestamp together starts
                                            // the one-second replay window checked above.
                                            o.resultObject = rspObj
                                            o.lastResultTimeMillis = System.currentTimeMillis()
                                            // Every queued caller receives the same stored object.
                                            // It is cast to BaseResponseCallback<Any?> because the
                                            // list holds callbacks of unknown type.
                                            for (e in o.callbackList) {
                                                if (e is BaseResponseCallback<*>) {
                                                    (e as BaseResponseCallback<Any?>).onSuccess(o.resultObject)
                                                }
                                            }
                                            o.callbackList.clear()
                                        }
                                    }
                                }

                                // On failure the entry stays in the map with any earlier result
                                // and timestamp unchanged. Only the active flag is reset, so the
                                // next caller outside the window sends a fresh request.
                                override fun onFailure(errorCode: String, errorMsg: String?) {
                                    synchronized(o) {
                                        o.isRequestActive = false
                                        for (e in o.callbackList) {
                                            if (e is BaseResponseCallback<*>) {
                                                e.onFailure(
                                                    errorCode,
                                                    errorMsg
                                                )
                                            }
                                        }
                                        o.callbackList.clear()
                                    }
                                }
                            },
                            executorType
                        )
                    }
                }
            }
        }
    }

    /**
     * 获取顶部横向货品导航数据
     */
    @JvmStatic
    @PublicApi
    fun getBuyersProdNavProducts(releaseBlockId: String, callback: DefaultCallback<WidgetProdNavRsp>) {
        // Runs on the Default dispatcher with no rate limiting. Each call sends its own request,
        // and the caller's callback receives the response directly.
        CoroutineScope(Dispatchers.Default).launch {
            val param = createCommonParams()
            param["releaseBlockId"] = releaseBlockId
            param["htr"] = Base64Utils.encode(
                AnalyticsManager.getHtr().toByteArray()
            )
            val requestInterface = createClient()
                .create(RubikRequestInterface::class.java)?.getBuyersHLandNavProducts(param)

            // MOSHI is used when ChatService reports it enabled, otherwise FASTJSON. The same call
            // object is passed either way.
            if (ComponentsExpandManager.findExpandListener(ChatService::class.java).isMoshiEnabled()) {
                HttpCalls.enqueueWithExecutor(requestInterface, callback, ExecutorType.MOSHI)
            } else {
                HttpCalls.enqueueWithExecutor(requestInterface, callback, ExecutorType.FASTJSON)
            }
        }
    }


    /**
     * 获取首页货品元素列表
     */
    @JvmStatic
    @PublicApi
    fun getBuyersProductElements(releaseBlockId: String, callback: DefaultCallback<WidgetElementListRsp>) {
        // Same flow as the method above, on the Default dispatcher, with no caching or
        // deduplication.
        CoroutineScope(Dispatchers.Default).launch {
            val param = createCommonParams()
            param["releaseBlockId"] = releaseBlockId
            param["htr"] = Base64Utils.encode(
                AnalyticsManager.getHtr().toByteArray()
            )

            val requestInterface = createClient()
                .create(RubikRequestInterface::class.java)?.getBuyersProductElements(param)

            // The parser choice is made after the call object is built, per request.
            if (ComponentsExpandManager.findExpandListener(ChatService::class.java).isMoshiEnabled()) {
                HttpCalls.enqueueWithExecutor(requestInterface, callback, ExecutorType.MOSHI)
            } else {
                HttpCalls.enqueueWithExecutor(requestInterface, callback, ExecutorType.FASTJSON)
            }
        }
    }

    /**
     * 通过货品ids获取集团精选瀑布流下所有货品信息
     */
    @JvmStatic
    @PublicApi
    fun getBuyersProductsByIds(prodIds: String, callback: DefaultCallback<WidgetHomeProdsRsp>) {
        // Runs synchronously on the caller's thread with no coroutine and no htr parameter.
        // prodIds is forwarded exactly as given.
        val param = createCommonParams()
        param["prodIds"] = prodIds

        HttpCalls.enqueueWithExecutor(
            createClient()
                .create(RubikRequestInterface::class.java)?.getBuyersProductsByIds(param),
            callback,
            ExecutorType.FASTJSON
        )
    }


    /**
     * A nav tab's products: its query conditions go as JSON in "params".
     */
    @JvmStatic
    fun getBuyersProductsByNavTab(params: String, callback: DefaultCallback<WidgetHomeProdsRsp>) {
        // The JSON text is sent unparsed under the single key "params", with no htr, on the
        // caller's thread.
        val param = createCommonParams()
        param["params"] = params
        HttpCalls.enqueueWithExecutor(
            createClient().create(RubikRequestInterface::class.java)?.getBuyersProductsByNavTab(param),
            callback,
            ExecutorType.FASTJSON
        )
    }

    /**
     * 查询供应商信息
     */
    @JvmStatic
    @PublicApi
    fun getComsInfo4BuyersFirstPage(
        url: String,
        releaseBlockId: String,
        pageNo: Int,
        pageSize: Int, index:
        Int,
        callback: DefaultCallback<WidgetHomeComsRsp>
    ) {
        // Runs on IO. This method, getLivesInfo4BuyersFirstPage and getPodsInfo4BuyersFirstPage
        // all call the same url-based interface method and differ mainly in the fixed "type"
        // value.
        CoroutineScope(Dispatchers.IO).launch {
            val param = createCommonParams()
            param["releaseBlockId"] = releaseBlockId
            // index, pageNo and pageSize are sent as decimal strings. For example, pageNo 2
            // becomes "2".
            param["index"] = index.toString()
            // The fixed type "16" is what separates this query from the live ("12") and product
            // ("3") queries on the same url.
            param["type"] = "16"
            param["pageNo"] = pageNo.toString()
            param["pageSize"] = pageSize.toString()
            param["htr"] = Base64Utils.encode(
                AnalyticsManager.getHtr().toByteArray()
            )
            // The caller-supplied url is passed through to the interface unchanged.
            HttpCalls.enqueueWithExecutor(
                createClient()
                    .create(RubikRequestInterface::class.java)?.getPodsInfo4BuyersFirstPage(url, param),
                callback,
                ExecutorType.FASTJSON
            )
        }
    }

    /**
     * 查询直播信息
     */
    @JvmStatic
    @PublicApi
    fun getLivesInfo4BuyersFirstPage(
        url: String,
        releaseBlockId: String,
        pageNo: Int,
        pageSize: Int,
        index: Int,
        callback: DefaultCallback<WidgetHomeLivesRsp>
    ) {
        // Same shape as getComsInfo4BuyersFirstPage, with type "12", and the response is delivered
        // as WidgetHomeLivesRsp.
        CoroutineScope(Dispatchers.IO).launch {
            val param = createCommonParams()
            param["releaseBlockId"] = releaseBlockId
            param["index"] = index.toString()
            param["type"] = "12"
            param["pageNo"] = pageNo.toString()
            param["pageSize"] = pageSize.toString()
            param["htr"] = Base64Utils.encode(
                AnalyticsManager.getHtr().toByteArray()
            )
            HttpCalls.enqueueWithExecutor(
                createClient()
                    .create(RubikRequestInterface::class.java)?.getPodsInfo4BuyersFirstPage(url, param),
                callback,
                ExecutorType.FASTJSON
            )
        }
    }

    /**
     * 查询货品信息
     */
    @JvmStatic
    @PublicApi
    fun getPodsInfo4BuyersFirstPage(
        url: String,
        releaseBlockId: String,
        pageNo: Int,
        pageSize: Int,
        index: Int? = null,
        callback: DefaultCallback<WidgetHomeProdsRsp>
    ) {
        // Runs on IO. Paging keys are added only when index is given.
        CoroutineScope(Dispatchers.IO).launch {
            val param = createCommonParams()
            param["releaseBlockId"] = releaseBlockId
            // With an index, the page is fixed at "1" and the size at "1000". For example, index 2
            // with pageNo 3 still sends pageNo "1". Without an index, no index or paging keys are
            // sent at all.
            if (index != null) {
                param["index"] = index.toString()
                param["pageNo"] = "1"
                param["pageSize"] = "1000"
            }
            // The fixed type "3" is set in both branches.
            param["type"] = "3"
            param["htr"] = Base64Utils.encode(
                AnalyticsManager.getHtr().toByteArray()
            )
            HttpCalls.enqueueWithExecutor(
                createClient()
                    .create(RubikRequestInterface::class.java)?.getPodsInfo4BuyersFirstPage(url, param),
                callback,
                ExecutorType.FASTJSON
            )
        }
    }

    /**
     * 查询供应商、直播信息、品牌信息、货品瀑布流信息
     */
    @JvmStatic
    @PublicApi
    fun getWidgetHomeInfo(
        callback: DefaultCallback<WidgetHomeInfoRsp>,
        type: String? = null,
        requestId: String? = null
    ) {
        // Same replay-and-queue scheme as getBuyersHLandNavProducts, but with a two-minute window
        // and a key that also depends on the feature key.
        CoroutineScope(Dispatchers.Main).launch {
            // 根据开关选择 MOSHI 或 FASTJSON 解析
            val executorType =
                if (ComponentsExpandManager.findExpandListener(ChatService::class.java).isMoshiEnabled()) ExecutorType.MOSHI else ExecutorType.FASTJSON
            // In Kotlin string concatenation, null type or requestId become the text "null". For
            // example, both null with feature key "f" gives "...getBuyersFirstPagenullnullf".
            val rateLimitKey =
                "buyer/firstPage/getBuyersFirstPage" + type + requestId + FeatureUtils.getFeatureKey()
            val htr = withContext(Dispatchers.IO) {
                Base64Utils.encode(
                    AnalyticsManager.getHtr().toByteArray()
                )
            }
            val o = synchronized(rateLimitStates) {
                rateLimitStates.getOrPut(rateLimitKey) { RateLimitData() }
            }
            synchronized(o) {
                // 120000 ms is two minutes. A result stored at t=0 is replayed to callers until
                // t=119999.
                o.limitTime = 120000L
                //如果限制时间内，直接获取以前数据
                if (o.resultObject != null
                    && System.currentTimeMillis() - o.lastResultTimeMillis < o.limitTime
                ) {
                    callback.onSuccess(o.resultObject as WidgetHomeInfoRsp?)
                } else {
                    o.callbackList.add(callback)
                    if (!o.isRequestActive) {
                        o.isRequestActive = true
                        val param = createCommonParams()
                        // The type string itself becomes the parameter name, with requestId as its
                        // value. For example, type "shopId" with requestId "9" sends shopId=9. An
                        // empty or null type adds nothing.
                        if (!TextUtils.isEmpty(type)) {
                            param[type!!] = requestId ?: ""
                        }
                        param["htr"] = htr

                        HttpCalls.enqueueWithExecutor(
                            createClient()
                                .create(RubikRequestInterface::class.java)?.getWidgetHomeInfo(param),
                            object : DefaultCallback<WidgetHomeInfoRsp>() {
                                override fun onMicSuccess(rspObj: WidgetHomeInfoRsp) {
                                    // Null content drops the cache entry and fails every queued
                                    // BaseResponseCallback with code "0", as in the
                                    // product-navigation method.
                                    if (null == rspObj.content) {
                                        synchronized(rateLimitStates) { rateLimitStates.remove(rateLimitKey) }
                                        synchronized(o) {
                                            o.isRequestActive = false
                                            for (e in o.callbackList) {
                                                if (e is BaseResponseCallback<*>) {
                                                    e.onFailure(
                                                        "0",
                                                        rspObj.err
                                                    )
                                                }
                                            }
                                            o.callbackList.clear()
                                        }
                                    } else {
                                        // On success the response is cached with the current time
                                        // and delivered to all queued callers.
                                        synchronized(o) {
                                            o.isRequestActive = false
                                            o.resultObject = rspObj
                                            o.lastResultTimeMillis = System.currentTimeMillis()
                                            for (e in o.callbackList) {
                                                if (e is BaseResponseCallback<*>) {
                                                    (e as BaseResponseCallback<Any?>).onSuccess(o.resultObject)
                                                }
                                            }
                                            o.callbackList.clear()
                                        }
                                    }
                                }

                                // On failure the entry and any earlier cached result are kept, and
                                // only the in-flight flag is cleared.
                                override fun onFailure(errorCode: String, errorMsg: String?) {
                                    synchronized(o) {
                                        o.isRequestActive = false
                                        for (e in o.callbackList) {
                                            if (e is BaseResponseCallback<*>) {
                                                e.onFailure(
                                                    errorCode,
                                                    errorMsg
                                                )
                                            }
                                        }
                                        o.callbackList.clear()
                                    }
                                }
                            },
                            executorType
                        )
                    }
                }
            }
        }
    }


    /**
     * 分页获取分组货品，第一页在限制时间内相同请求只发送一次
     */
    @JvmStatic
    @PublicApi
    fun getBlockProductsWithPage(
        blockId: String,
        index: Int,
        prodIds: String,
        pageNo: Int,
        pageSize: Int,
        callback: DefaultCallback<WidgetHomeYMLProdsRsp>
    ) {
        // On Main, parameters and both encoded values are built before the page check. A page-1
        // cache hit therefore still performs the IO work.
        CoroutineScope(Dispatchers.Main).launch {
            val param = createCommonParams()
            // Both Base64 values are computed in one IO switch and returned together as a Pair.
            val (htr, inquiryHtr) = withContext(Dispatchers.IO) {
                val htr = Base64Utils.encode(AnalyticsManager.getHtr().toByteArray())
                val inquiryHtr = Base64Utils.encode(AnalyticsManager.getInquiryHtr().toByteArray())
                Pair(htr, inquiryHtr)
            }
            param["htr"] = htr
            param["inquiryHtr"] = inquiryHtr
            // The "ab" value comes from the HOME_YML_BY_INQUIRY A/B config. If there is no config
            // or no readableVersion, it falls back to the lowercase string form of VERSION_A.
            val ymlAbTestConfig = ABTestConfigHelper.findConfigByPageType(ABTestPageType.HOME_YML_BY_INQUIRY)
            val ab = ymlAbTestConfig?.readableVersion
                ?: ABTestVersionType.VERSION_A.toString().lowercase()
            param["ab"] = ab
            // The product ids are sent as ids to exclude.
            param["excludeProdIds"] = prodIds
            param["releaseBlockId"] = blockId
            param["index"] = index.toString()
            param["type"] = "3"
            param["pageNo"] = pageNo.toString()
            param["pageSize"] = pageSize.toString()
            //获取货品rateLimitKey（分组、pageNo 相同时只请求一次）
            val rateLimitKey =
                "buyer/firstPage/getNewMoreBFPData$blockId$pageNo"
            var executorType = ExecutorType.FASTJSON
            if (ComponentsExpandManager.findExpandListener(ChatService::class.java).isMoshiEnabled()) {
                executorType = ExecutorType.MOSHI
            }

            // Only the first page is deduplicated and cached. Later pages always send their own
            // request straight to the caller's callback.
            if (pageNo == 1) {
                val o = synchronized(rateLimitStates) { rateLimitStates.getOrPut(rateLimitKey) { RateLimitData() } }

                synchronized(o) {
                    // A one-second window, as in getBuyersHLandNavProducts.
                    o.limitTime = 1000L
                    if (o.resultObject != null
                        && System.currentTimeMillis() - o.lastResultTimeMillis < o.limitTime
                    ) {
                        //如果限制时间内，直接获取以前数据
                        callback.onSuccess(o.resultObject as WidgetHomeYMLProdsRsp?)
                    } else {
                        // The callback is queued first, so it is notified whether it started the
                        // request or joined one already in flight.
                        o.callbackList.add(callback)
                        if (!o.isRequestActive) {
                            o.isRequestActive = true
                            // The local named createClient holds the interface proxy, not the
                            // client.
                            val createClient = createClient()
                                .create(RubikRequestInterface::class.java)
                            HttpCalls.enqueueWithExecutor(
                                createClient?.getBlockProductsWithPage(param),
                                object : DefaultCallback<WidgetHomeYMLProdsRsp>() {
                                    override fun onMicSuccess(rspObj: WidgetHomeYMLProdsRsp) {
                                        // Null content removes the entry and fails all queued
                                        // callers with code "0" and the response's err.
                                        if (null == rspObj.content) {
                                            synchronized(rateLimitStates) { rateLimitStates.remove(rateLimitKey) }
                                            synchronized(o) {
                                                o.isRequestActive = false
                                                for (e in o.callbackList) {
                                                    if (e is BaseResponseCallback<*>) {
                                                        e.onFailure(
                                                            "0",
                                                            rspObj.err
                                                        )
                                                    }
                                                }
                                                o.callbackList.clear()
                                            }
                                        } else {
                                            // The result and its timestamp are stored together,
                                            // which opens the one-second replay window for page 1.
                                            synchronized(o) {
                                                o.isRequestActive = false
                                                o.resultObject = rspObj
                                                o.lastResultTimeMillis =
                                                    System.currentTimeMillis()
                                                for (e in o.callbackList) {
                                                    if (e is BaseResponseCallback<*>) {
                                                        (e as BaseResponseCallback<Any?>).onSuccess(o.resultObject)
                                                    }
                                                }
                                                o.callbackList.clear()
                                            }
                                        }
                                    }

                                    // Failure keeps the entry and any earlier result, clears the
                                    // flag and notifies every queued caller.
                                    override fun onFailure(
                                        errorCode: String,
                                        errorMsg: String?
                                    ) {
                                        synchronized(o) {
                                            o.isRequestActive = false
                                            for (e in o.callbackList) {
                                                if (e is BaseResponseCallback<*>) {
                                                    e.onFailure(
                                                        errorCode,
                                                        errorMsg
                                                    )
                                                }
                                            }
                                            o.callbackList.clear()
                                        }
                                    }
                                }, executorType
                            )
                        }
                    }
                }
            } else {
                // Pages after the first are sent straight through with the caller's callback,
                // using the parser chosen above.
                val requestInterface =
                    createClient()
                        .create(RubikRequestInterface::class.java)
                HttpCalls.enqueueWithExecutor(
                    requestInterface?.getBlockProductsWithPage(param),
                    callback,
                    executorType
                )
            }

        }
    }

    /**
     * 获取横向货品导航数据
     */
    fun getHorizontalProdNav(
        prodHistoryParams: HashMap<String, String>,
        dailySelectionParams: HashMap<String, String>,
        htr: String?,
        releaseBlockId: String?,
        itemIds: String?,
        callback: DefaultCallback<WidgetHorizontalProdNavRsp>
    ) {
        // Runs synchronously on the caller's thread. Later puts win on key clashes: common, then
        // history, then daily-selection entries, then the three fixed keys. For example, a key in
        // both input maps takes the daily-selection value.
        val param = createCommonParams()
        param.putAll(prodHistoryParams)
        param.putAll(dailySelectionParams)
        // Null htr, releaseBlockId or itemIds are sent as empty strings, so all three keys are
        // always present.
        param["htr"] = htr ?: ""
        param["releaseBlockId"] = releaseBlockId ?: ""
        param["itemIds"] = itemIds ?: ""

        // This method always uses MOSHI, regardless of the isMoshiEnabled switch checked
        // elsewhere.
        HttpCalls.enqueueWithExecutor(
            createClient()
                .create(RubikRequestInterface::class.java)?.getHorizontalProdNav(param),
            callback,
            ExecutorType.MOSHI
        )
    }
}
