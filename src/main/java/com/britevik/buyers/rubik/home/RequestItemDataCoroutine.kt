/*
 * Prepares one horizontal product navigation block as a suspend task. It gathers the ids of
 * entries that lack their own image. It attaches a daily-selection product, or an empty
 * placeholder, to the daily-selection entry and runs ItemSelectionJob on the main dispatcher. Any
 * gathered ids then go into a single request handled by ProdNavRspCallback, which shares the same
 * presenter, list and block.
 */
package com.britevik.buyers.rubik.home

import android.text.TextUtils
import com.prirator.frame.common.util.Base64Utils
import com.britevik.buyers.rubik.module.HorizontalProdNavItemType
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavAdapterData
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.module.SimpleFlowRsp
import com.britevik.widget.common.manager.ComponentsExpandManager
import service.ChatService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RequestItemDataCoroutine(
    private val type: WidgetHomeAdapterType,
    private val sequence: Long,
    private val requestTag: String,
    private val presenter: WidgetMainPresenter,
    private val list: ArrayList<WidgetHomeAdapterType>
) : suspend () -> Unit {
    override suspend fun invoke() {
        val needRequestItemIds = ArrayList<String?>()

        // Daily Selection
        val componentsExpandManager = ComponentsExpandManager.findExpandListener(ChatService::class.java)
        var todayDailySelectionFirstProd: SimpleFlowRsp? = componentsExpandManager.getDailySelection()?.getOrNull(0)
        // The helper's stored flow is the fallback when the expand listener has no first
        // daily-selection product; if both are null, no product is known.
        if (todayDailySelectionFirstProd == null) todayDailySelectionFirstProd = WidgetMainDataHelper.getDailySelectionFlow()
        val currentHtr: String = AnalyticsManager.getCurrentHtr()

        // 请求Item的数据
        val horizontalProdNavData = type as WidgetHorizontalProdNavAdapterData
        horizontalProdNavData.adapterData?.defaultData?.forEach() {
            if (!it.isUseSelfImage) {
                // Self-imaged entries are skipped; the daily-selection entry is fetched only when
                // an htr exists and no product was found, and every other entry is always fetched.
                if (it.eleProdType == HorizontalProdNavItemType.DAILY_SELECTION.value) {
                    if (!TextUtils.isEmpty(currentHtr) && todayDailySelectionFirstProd == null) needRequestItemIds.add(it.id)
                } else {
                    needRequestItemIds.add(it.id)
                }
            }

        }

        horizontalProdNavData.adapterData?.defaultData?.find { it.eleProdType == HorizontalProdNavItemType.DAILY_SELECTION.value }?.let { defaultData ->
            val subProdDefaultData = todayDailySelectionFirstProd?.let { singleMap ->
                WidgetProdDefaultData().also { subProdInfo ->
                    subProdInfo.prodId = singleMap.prodId
                    subProdInfo.comId = singleMap.comId
                    subProdInfo.firstPic300Url = singleMap.prodImageUrl
                }
            }?.let {
                arrayListOf(it)
            } ?: run {
                // Without a known product the sub list still holds one empty
                // WidgetProdDefaultData, so it is never null.
                arrayListOf(WidgetProdDefaultData())
            }
            defaultData.subDefaultData = subProdDefaultData

            // Suspends until ItemSelectionJob has run on the main thread, so the request below
            // starts only afterwards.
            withContext(Dispatchers.Main) {
                ItemSelectionJob(
                    presenter,
                    list,
                    type,
                ).run()
            }
        }

        // For example, a block whose only non-self-imaged entry is daily selection, with a product
        // already found, makes no request.
        if (needRequestItemIds.isEmpty()) {
            return
        }
        // Ids are sent comma-joined, so a and b become "a,b", with the htr Base64-encoded; the
        // callback also gets the daily-selection product found above.
        WidgetMainDataHelper.requestHorizontalProdNav(
            sequence, requestTag, componentsExpandManager.getProductHistoryReqParams(),
            componentsExpandManager.getDailySelectionParams(),
            Base64Utils.encode(
                currentHtr.toByteArray()
            ),
            presenter.getStrippedBlockId(type.blockId),
            needRequestItemIds.joinToString(","),
            ProdNavRspCallback(
                horizontalProdNavData,
                presenter,
                list,
                type,
                todayDailySelectionFirstProd
            )
        )
    }
}
