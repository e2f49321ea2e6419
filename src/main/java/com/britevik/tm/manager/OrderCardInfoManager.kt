/*
 * Keeps order card data in three in-memory maps keyed by order business id, one for exchange
 * conversations, one for merge activities and one for every other entry type, with selectCache
 * choosing among them. Loading first hands any cached card to the caller's refresh callback, then
 * asks TmHttpClient for fresh data, stores it and calls refresh again only when the result differs
 * or is missing. Prefetch fills a map in bulk for ids it lacks, while lookups and removals scan
 * all three maps. The maps are plain shared HashMaps with no locking.
 */
package com.britevik.tm.manager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.tm.http.TmHttpClient
import com.britevik.tm.module.OrderCardInfo
import com.britevik.tm.module.OrderCardInfoRsp
import com.britevik.tm.module.OrderUrlCardInfoRsp
import com.britevik.tm.module.TmOrderMessageInfo
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType

/**
 * 询单卡片信息管理器
 * 采用内存Map存储卡片数据
 * 按照业务实体区分不同的Map实现询盘卡片数据的存取
 * 可以手动清理卡片数据
 */
object OrderCardInfoManager {

    // 默认 消息卡片内存缓存
    val defaultCache = HashMap<String, OrderCardInfo>()
    // 交换报价 消息卡片内存缓存
    val exchangeCache = HashMap<String, OrderCardInfo>()
    // 合并询单 消息卡片内存缓存
    val mergeCache = HashMap<String, OrderCardInfo>()

    /**
     * 获取对应业务场景所使用的 HashMap
     */
    private fun selectCache(entryType: ChatEntryType): HashMap<String, OrderCardInfo> {
        // Any entry type besides the two named ones falls back to the default map.
        return when (entryType) {
            // 交换报价
            ChatEntryType.ExchangeConversation -> exchangeCache
            // 合并询单
            ChatEntryType.MergeActivity -> mergeCache
            else -> defaultCache
        }
    }

    /**
     * 更新/添加询盘卡片数据 到内存缓存中
     */
    fun putOrderCardInfo(entryType: ChatEntryType, orderCardInfo: OrderCardInfo) {
        val cache = selectCache(entryType)
        // A card with a null id is stored under the same fallback key as any other id-less card,
        // so each one replaces the last.
        cache[orderCardInfo.orderBusinessId ?: ""] = orderCardInfo
    }

    /**
     * 从内存缓存中移除询盘卡片缓存
     */
    private fun removeFromCache(cache: HashMap<String, OrderCardInfo>, orderBusinessId: String) {
        if (cache.containsKey(orderBusinessId)) {
            val orderCardInfo = cache[orderBusinessId]
            // The key removed is the stored card's own id, which matches the lookup key for
            // entries written by putOrderCardInfo.
            val userId = orderCardInfo?.orderBusinessId ?: ""
            cache.remove(userId)
        }
    }

    /**
     * 清空缓存
     */
    fun clearAll() {
        defaultCache.clear()
        exchangeCache.clear()
        mergeCache.clear()
    }

    /**
     * 从内存缓存中（卡片map）查询卡片信息
     */
    fun findOrderCardInfo(mailId: String): OrderCardInfo? {
        // Maps are checked in default, exchange, merge order, so if one id sits in several maps
        // the first match is returned.
        return when {
            // 默认业务场景
            defaultCache.containsKey(mailId) -> defaultCache[mailId]
            // 交换报价 业务场景
            exchangeCache.containsKey(mailId) -> exchangeCache[mailId]
            // 合并询单 业务场景
            mergeCache.containsKey(mailId) -> mergeCache[mailId]
            else -> null
        }
    }

    /**
     * 获取询盘消息卡片信息
     * 先从内存缓存中读取数据并传递
     * 再请求接口数据、更新到缓存、传递。
     *
     * @param entryType 不同业务场景，对应不同的 Map
     * @param orderBusinessId 询盘业务ID，作为 key
     * @param refresh 数据获取后的刷新回调，用于通知UI刷新
     */
    fun loadOrderCardInfo(entryType: ChatEntryType, orderBusinessId: String, refresh: (OrderCardInfo?) -> Unit) {
        val cache = selectCache(entryType)
        val loadTime = System.currentTimeMillis()
        // 如果缓存中有数据，先直接返回缓存数据
        val cacheOrderCardInfo = cache[orderBusinessId]
        // Serves the cached card at once so the UI can draw before the network answers.
        if (cache.containsKey(orderBusinessId) && cacheOrderCardInfo != null) {
            refresh(cacheOrderCardInfo)
        }
        // 接口拉取数据、刷新UI
        TmHttpClient.getOrderInfo(orderBusinessId, object : LambdaCallback<OrderCardInfoRsp>(null, successListener = {
            val orderCardInfo = it.content?.getOrNull(0)
            if (orderCardInfo != null) {
                // 获取成功、存入缓存
                putOrderCardInfo(entryType, orderCardInfo)
            }
            // 仅当 接口数据与缓存数据不同、或未获取到数据时，刷新UI
            if (orderCardInfo != cacheOrderCardInfo || orderCardInfo == null) {
                // With != being equals, an unchanged card that was already shown is not sent
                // twice, while a missing result always reaches the UI as null.
                refresh(orderCardInfo)
            }
        }, failListener = { _: String, _: String? ->
            // 获取失败
            if (cacheOrderCardInfo == null) {
                // Only reached with no cached card, so the UI gets null; when a cached card was
                // already shown, failure leaves it in place.
                refresh(cacheOrderCardInfo)
            }
        }) {})
    }

    /**
     * 通过 url 请求获取卡片数据
     * 刷新页面卡片UI显示，不进行缓存的存储
     */
    fun loadOrderUrlCardInfo(url: String, domainUserId: String, refresh: (OrderCardInfo?) -> Unit) {
        // Results go straight to refresh and never touch the maps; failure also reports null.
        TmHttpClient.getOrderInfoByUrl(url, domainUserId,
            object : LambdaCallback<OrderUrlCardInfoRsp>(null, successListener = {
                refresh(it.content)
            }, failListener = { _: String, _: String? ->
                // 获取失败
                refresh(null)
            }) {})
    }

    /**
     * 预加载 询盘消息卡片数据(接口请求)、并更新到Map中。
     * 仅请求缓存中还没有的询盘卡片数据
     */
    fun prefetchOrderCardInfos(entryType: ChatEntryType, orderIdList: List<String>) {
        if (orderIdList.isEmpty()) {
            // An empty id list returns without a request.
            return
        }
        val cache = selectCache(entryType)
        // 过滤列表中已经存在缓存中的项目，剩下的进行接口请求
        val preFetchOrderIdList = ArrayList<String>()
        // For ids [a, b, c] with b already cached, the request asks only for "a,c".
        orderIdList.forEach {
            if (!cache.containsKey(it)) {
                preFetchOrderIdList.add(it)
            }
        }
        val loadTime = System.currentTimeMillis()
        // 接口拉取数据
        TmHttpClient.getOrderInfo(preFetchOrderIdList.joinToString(separator = ","),
            object : LambdaCallback<OrderCardInfoRsp>(null, successListener = {

                // 接口处理
                it.content?.let { rspList ->
                    if (rspList.isEmpty().not()) {
                        // 获取成功、逐条写入缓存
                        for (i in rspList.indices) {
                            // Writes into the map chosen before the request, so a response is
                            // filed under the entry type of the call that fetched it.
                            cache[rspList[i]?.orderBusinessId ?: ""] = rspList[i]
                        }
                    }
                }

            }, failListener = { _: String, _: String? ->
                // 获取失败
            }) {})
    }

    /**
     * 移除某条询盘业务对应的卡片数据缓存
     */
    fun removeOrderCardInfo(orderBusinessId: String) {
        // Removal runs on every map because the caller does not say which entry type holds the id.
        removeFromCache(defaultCache, orderBusinessId)
        removeFromCache(exchangeCache, orderBusinessId)
        removeFromCache(mergeCache, orderBusinessId)
    }

    /**
     * 使用 TypeReference 来转换
     */
    fun parseOrderMessageInfo(jsonString: String): TmOrderMessageInfo {
        // The anonymous TypeReference subclass keeps the target type at runtime so fastjson can
        // build a TmOrderMessageInfo.
        return JSON.parseObject(jsonString, object : TypeReference<TmOrderMessageInfo>() {})
    }
}
