/*
 * Decides which items of a horizontal product navigation block need server data and requests them
 * in one call. run wraps the block in adapter data, walks its default items, and collects the ids
 * of the items that do not use their own image. A daily selection item is added only when a
 * session id exists and no daily selection is already available. When at least one id is
 * collected, a single request is made with those ids joined by commas.
 */
package com.britevik.buyers.rubik.home

import android.os.SystemClock
import android.text.TextUtils
import com.prirator.frame.common.util.Base64Utils
import com.britevik.buyers.rubik.module.HorizontalProdNavItemType
import com.britevik.buyers.rubik.module.WidgetHomeInfoContent
import com.britevik.buyers.rubik.module.WidgetHomeItem
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavAdapterData
import com.britevik.components.manager.AnalyticsManager
import com.britevik.widget.common.manager.ComponentsExpandManager
import service.ChatService

internal class LoadHorizontalProdNavItemsTask(
    val item: WidgetHomeItem,
    private val content: WidgetHomeInfoContent?
) {

    /**
     * @see WidgetMainDataHelper.requestHorizontalProdNav
     */
    suspend fun run() {
        // This local shadows the constructor property item, so this.item is still needed below to
        // reach the WidgetHomeItem.
        val item =
            WidgetHorizontalProdNavAdapterData(
                this.item.blockId,
                this.item.blockConfig,
                114
            )
        val needRequestItemIds = ArrayList<String?>()

        val componentsExpandManager = ComponentsExpandManager.findExpandListener(ChatService::class.java)
        val list = componentsExpandManager.getDailySelection()
        // Existing daily selection data comes from the first entry of the chat component's list,
        // or from the helper when that list is null or empty.
        var expandDailySelection =
            list?.firstOrNull() ?: WidgetMainDataHelper.getDailySelectionFlow()
        val currentHtr = AnalyticsManager.getSessionId()
        item.adapterData?.defaultData?.forEach {
            if (!it.isUseSelfImage) {
                //每日精选：只有 currentHtr 不为空且没有现成数据时才需要请求
                if (it.eleProdType == HorizontalProdNavItemType.DAILY_SELECTION.value) {
                    if (!TextUtils.isEmpty(currentHtr) && expandDailySelection == null) {
                        needRequestItemIds.add(it.id)
                    }
                } else {
                    needRequestItemIds.add(it.id)
                }
            }
        }

        // When no item needs data, no request is made.
        if (needRequestItemIds.isNotEmpty()) {
            val startTime = SystemClock.elapsedRealtime()

            // Ids are sent comma-joined, so ids a and b become a,b. The session id is Base64
            // encoded, and a null content or block id is sent as an empty string.
            WidgetMainDataHelper.requestHorizontalProdNav(
                pageDataTime = startTime,
                pageId = content?.pageId ?: "",
                prodHistoryParams = componentsExpandManager.getProductHistoryReqParams(),
                dailySelectionParams = componentsExpandManager.getDailySelectionParams(),
                htr = Base64Utils.encode(currentHtr.toByteArray()),
                releaseBlockId = this.item.blockId ?: "",
                itemIds = needRequestItemIds.joinToString(","),
                callback = null
            )
        }
    }
}
