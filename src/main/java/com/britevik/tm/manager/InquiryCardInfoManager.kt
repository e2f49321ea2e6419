/*
 * Keeps in-memory caches of inquiry cards and visitor cards and fills them through TmHttpClient.
 * Inquiry cards live in one of three maps picked by ChatEntryType, and each card is stored under
 * both its mailId and its encodeMailId, so either id finds it. On a cache hit, refresh gets the
 * cached card at once, and a background request calls refresh again only if the fresh card
 * differs. On a miss, a coroutine requests the card, spacing attempts at least 2 s apart and, with
 * autoRetry, retrying until 10 s after the first attempt. Every inquiry request reports its
 * elapsed time and outcome to FASDataManager.
 */
package com.britevik.tm.manager

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.isSuccess
import com.britevik.tm.http.TmHttpClient
import com.britevik.tm.module.InquiryCardInfo
import com.britevik.tm.module.VisitorCardInfo
import com.britevik.tm.module.VisitorCardInfoRsp
import com.britevik.tm.module.InquiryCardInfoRsp
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InquiryCardInfoManager {
    val defaultCache = HashMap<String, InquiryCardInfo>()   // inquiry card cache by emailId

    val exchangeCache = HashMap<String, InquiryCardInfo>()  // inquiry card cache by emailId for exchange conversation

    val mergeCache = HashMap<String, InquiryCardInfo>()     // inquiry card cache by emailId for merge activity

    val visitorCache = HashMap<String, VisitorCardInfo>()  // visitor card cache by inquiryId+boxType

    /**
     * visitorCache is not cleared here and keeps its entries.
     */
    fun clearCaches() {
        defaultCache.clear()
        exchangeCache.clear()
        mergeCache.clear()
    }

    /**
     * Only ExchangeConversation and MergeActivity get their own maps; every other entry type
     * shares defaultCache, so one mailId can map to different cards in different maps.
     */
    private fun getCache(entryType: ChatEntryType): HashMap<String, InquiryCardInfo> {
        return when {
            entryType == ChatEntryType.ExchangeConversation -> exchangeCache
            entryType == ChatEntryType.MergeActivity -> mergeCache
            else -> defaultCache
        }
    }

    /**
     * Checks defaultCache, then exchangeCache, then mergeCache; the first map holding the id wins,
     * so a card present in several maps comes from defaultCache.
     */
    fun findCachedInquiryCard(mailId: String): InquiryCardInfo? {
        when {
            defaultCache.containsKey(mailId) -> return defaultCache[mailId]
            exchangeCache.containsKey(mailId) -> return exchangeCache[mailId]
            mergeCache.containsKey(mailId) -> return mergeCache[mailId]
            else -> return null
        }
    }

    fun getInquiryCardInfo(
        autoRetry: Boolean,
        context: Context,
        entryType: ChatEntryType,
        emailId: String,
        fromDomainUserId: String = "",
        refresh: (InquiryCardInfo?) -> Unit,
    ) {
        val cache = getCache(entryType)
        // start feeds the tracked duration and, on the miss path, also marks the beginning of the
        // retry window.
        val start = System.currentTimeMillis()
        cache[emailId]?.let { cached ->
            refresh(cached)
            // On this cached path a failure or an empty response leaves the caller with the card
            // it already got, and no retry is made.
            TmHttpClient.getInquiryCardInfo(
                entryType,
                emailId,
                object : LambdaCallback<InquiryCardInfoRsp>(
                    null,
                    successListener = {
                        if (!it.content.isNullOrEmpty()) {
                            cacheInquiryCardInfo(entryType, emailId, it.content!![0])
                            // The second refresh fires only when the fresh card is not equal to
                            // the cached one, so an unchanged card gives the caller exactly one
                            // callback.
                            if (cached != it.content!![0]) {
                                refresh(it.content!![0])
                            }
                            FASDataManager.trackShowInquiryCardDetails((System.currentTimeMillis() - start).toInt(), true, 1)
                        }
                    },
                    failListener = { _, _ ->
                        FASDataManager.trackShowInquiryCardDetails((System.currentTimeMillis() - start).toInt(), false, 1)
                    }
                ) {}
            )

        } ?: run {
            // With an AppCompatActivity the request runs in its lifecycleScope and stops when that
            // scope is cancelled; otherwise it runs in a standalone Default scope. Passing 0L as
            // lastRequestTime means the first attempt never waits.
            val activity = CommonUtil2.unwrapActivity(context)
            if (activity is AppCompatActivity) {
                activity.lifecycleScope.launch(Dispatchers.Default) {
                    tryToGetInquiryInfo(autoRetry, entryType, emailId, refresh, start, 0L)
                }
            } else {
                CoroutineScope(Dispatchers.Default).launch {
                    tryToGetInquiryInfo(autoRetry, entryType, emailId, refresh, start, 0L)
                }
            }
        }
    }

    /**
     * Requests the inquiry cards of the given ids that are not cached yet and caches the results.
     */
    fun getInquiryCardListInfo(
        entryType: ChatEntryType,
        emailIdList: List<String>,
        fromDomainUserId: String = ""
    ) {
        // An empty list returns at once with no request and no tracking.
        if (emailIdList.isEmpty()) {
            return
        }
        val cache = getCache(entryType)
        // Only ids missing from the chosen map are requested, joined with commas, e.g. ["a", "b"]
        // is sent as "a,b".
        val uncachedIds = ArrayList<String>()
        emailIdList.forEach {
            if (!cache.containsKey(it)) {
                uncachedIds.add(it)
            }
        }
        val start = System.currentTimeMillis()
        TmHttpClient.getInquiryCardInfo(
            entryType,
            uncachedIds.joinToString(","),
            object : LambdaCallback<InquiryCardInfoRsp>(
                null,
                successListener = {
                    if (!it.content.isNullOrEmpty()) {
                        // Each returned card is stored under both ids; a null id is stored under
                        // the key "".
                        it.content?.forEach { card ->
                            cache[card.encodeMailId ?: ""] = card
                            cache[card.mailId ?: ""] = card
                        }
                        // The tracked count is the number of ids requested, not the number of
                        // cards returned.
                        FASDataManager.trackShowInquiryCardDetails((System.currentTimeMillis() - start).toInt(), true, uncachedIds.size)
                    }
                },
                failListener = { _, _ ->
                    FASDataManager.trackShowInquiryCardDetails((System.currentTimeMillis() - start).toInt(), false, uncachedIds.size)
                }
            ) {}
        )
    }

    fun getVisitorCardInfo(
        visitorDomainId: String,
        supplierDomainUserId: String,
        inquiryId: String,
        boxType: String,
        refresh: (VisitorCardInfo?) -> Unit
    ) {
        // The key is inquiryId followed directly by boxType, e.g. "12" and "in" give "12in".
        val key = "${inquiryId}${boxType}"
        visitorCache[key]?.let { cached ->
            refresh(cached)
            // This background request has no failListener, so a failure leaves the caller with the
            // cached card only.
            TmHttpClient.getVisitorInquiryCardInfo(
                inquiryId,
                visitorDomainId,
                supplierDomainUserId,
                object : LambdaCallback<VisitorCardInfoRsp>(
                    null,
                    successListener = {
                        it.content?.inquiryList?.let { list ->
                            if (list.isNotEmpty()) {
                                // showDetail is set from hasMember before the card is cached and
                                // compared, so the stored copy carries it.
                                list[0].showDetail = it.content!!.hasMember()
                                visitorCache[key] = list[0]
                                if (cached != list[0]) {
                                    list[0].showDetail = it.content!!.hasMember()
                                    refresh(list[0])
                                }
                            }
                        }
                    }
                ) {}
            )
        } ?: run {
            // On a miss the caller always gets one callback: the first card on success, or null
            // when the list is empty or the request fails.
            TmHttpClient.getVisitorInquiryCardInfo(
                inquiryId,
                visitorDomainId,
                supplierDomainUserId,
                object : LambdaCallback<VisitorCardInfoRsp>(
                    null,
                    successListener = {
                        if (!it.content?.inquiryList.isNullOrEmpty()) {
                            // The cached object is the same instance whose showDetail is set on
                            // the next line, so the cache sees that value too.
                            visitorCache[key] = it.content!!.inquiryList!![0]
                            it.content!!.inquiryList!![0].showDetail = it.content!!.hasMember()
                            refresh(it.content!!.inquiryList!![0])
                        } else {
                            refresh(null)
                        }
                    },
                    failListener = { s, e ->
                        refresh(null)
                    }
                ) {}
            )
        }
    }

    fun removeInquiryCard(emailId: String) {
        removeCachedEntries(defaultCache, emailId)
        removeCachedEntries(exchangeCache, emailId)
        removeCachedEntries(mergeCache, emailId)
    }

    private fun removeCachedEntries(cache: HashMap<String, InquiryCardInfo>, emailId: String) {
        // Removal uses the found card's own mailId and encodeMailId rather than the given id, e.g.
        // a card stored under "m1" and "e1" and looked up by "e1" loses both keys.
        if (cache.containsKey(emailId)) {
            val deleted = cache[emailId]
            cache.remove(deleted?.encodeMailId ?: "")
            cache.remove(deleted?.mailId ?: "")
        }
    }

    fun cacheInquiryCardInfo(entryType: ChatEntryType, emailId: String, inquiryCardInfo: InquiryCardInfo) {
        val cache = getCache(entryType)
        // The keys come from the card's own ids; emailId plays no part in where the card is
        // stored.
        cache[inquiryCardInfo.mailId ?: ""] = inquiryCardInfo
        cache[inquiryCardInfo.encodeMailId ?: ""] = inquiryCardInfo
    }

    const val RETRY_WINDOW_MS = 10_000L   // 10s
    const val MIN_REQUEST_INTERVAL_MS = 2_000L  // 2s

    private suspend fun tryToGetInquiryInfo(
        autoRetry: Boolean,
        entryType: ChatEntryType,
        emailId: String,
        refresh: (InquiryCardInfo?) -> Unit,
        start: Long,    // timestamp of the first request in each batch
        lastRequestTime: Long
    ) {
        // Worked example: an attempt started at t = 0 that fails at 500 ms gives waitMs = 2000 -
        // 500 = 1500, so the retry starts at 2000 ms; with lastRequestTime = 0, waitMs is negative
        // and there is no delay.
        val now = System.currentTimeMillis()
        val waitMs = MIN_REQUEST_INTERVAL_MS - (now - lastRequestTime)
        if (waitMs > 0) {
            delay(waitMs)
        }

        val requestStartTime = System.currentTimeMillis()
        // Each response the flow emits is handled in turn, and a retry recurses inside this
        // collect.
        TmHttpClient.getInquiryCardInfo(entryType, emailId).collect { response ->
            when {
                response.isSuccess() -> {
                    // A successful response with no cards ends the attempt with refresh(null) and
                    // is not retried.
                    if (!response.content.isNullOrEmpty()) {
                        cacheInquiryCardInfo(entryType, emailId, response.content!![0])
                        // This coroutine runs on Dispatchers.Default, so refresh is switched to
                        // the main thread before the caller sees the card.
                        withContext(Dispatchers.Main) {
                            refresh(response.content!![0])
                        }
                        FASDataManager.trackShowInquiryCardDetails((System.currentTimeMillis() - start).toInt(), true, 1)
                    } else {
                        withContext(Dispatchers.Main) {
                            refresh(null)
                        }
                        FASDataManager.trackShowInquiryCardDetails((System.currentTimeMillis() - start).toInt(), false, 1)
                    }
                }
                // Only a non-success response is retried, and only while less than 10 s have
                // passed since start. If failures come back at once, attempts go out near 0, 2, 4,
                // 6, 8 and 10 s, and the failure at about 10 s falls through to the else branch.
                autoRetry && (System.currentTimeMillis() - start) < RETRY_WINDOW_MS -> {
                    tryToGetInquiryInfo(
                        autoRetry,
                        entryType,
                        emailId,
                        refresh,
                        start,
                        requestStartTime
                    )
                }
                else -> {
                    // Reached when autoRetry is off or the window has passed; the caller gets null
                    // and the attempt is tracked as failed.
                    withContext(Dispatchers.Main) {
                        refresh(null)
                    }
                    FASDataManager.trackShowInquiryCardDetails((System.currentTimeMillis() - start).toInt(), false, 1)
                }
            }
        }
    }
}
