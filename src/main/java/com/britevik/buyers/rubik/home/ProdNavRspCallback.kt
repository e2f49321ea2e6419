/*
 * Merges a horizontal product-nav response into the adapter data of one home row, then redraws
 * that row. On success it switches to the main thread and drops the browsing-history entry if the
 * server sent it with no items. It refreshes the daily-selection thumbnail and swaps each local
 * entry for the server entry with the same id. A daily-selection entry with no image is filled
 * from flowRsp. Finally the view updates the row at itemType's index in itemTypes.
 */
package com.britevik.buyers.rubik.home

import android.text.TextUtils
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.module.HorizontalProdNavItemType
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavAdapterData
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavRsp
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.components.module.SimpleFlowRsp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * adapterType must be a WidgetHorizontalProdNavAdapterData, because the casts below throw
 * otherwise.
 */
class ProdNavRspCallback(
    private val adapterType: WidgetHomeAdapterType,
    private val presenter: WidgetMainPresenter,
    private val itemTypes: ArrayList<WidgetHomeAdapterType>,
    private val itemType: WidgetHomeAdapterType,
    private val flowRsp: SimpleFlowRsp?
) : DefaultCallback<WidgetHorizontalProdNavRsp>() {

    override fun onMicSuccess(rspObj: WidgetHorizontalProdNavRsp) {
        // Runs on the main thread because it changes adapter data and then calls the view.
        GlobalScope.launch(Dispatchers.Main) {
            val content = rspObj.content

            //后端返回的‘最近浏览’没有数据时，从列表中去除
            val prodHistory = content?.find {
                it.eleProdType == HorizontalProdNavItemType.PROD_HISTORY.value
            }
            // The history entry is removed only when the server sends it empty; if the server
            // omits it, the local entry stays.
            if (prodHistory != null && prodHistory.subDefaultData.isNullOrEmpty()) {
                (adapterType as WidgetHorizontalProdNavAdapterData).adapterData?.defaultData?.removeIf {
                    it.eleProdType == HorizontalProdNavItemType.PROD_HISTORY.value
                }
            }

            //更新每日精选图片
            val dailySelection = content?.find {
                it.eleProdType == HorizontalProdNavItemType.DAILY_SELECTION.value
            }
            if (dailySelection != null && !dailySelection.subDefaultData.isNullOrEmpty()) {
                val firstData = dailySelection.subDefaultData?.get(0)
                if (firstData != null && !TextUtils.isEmpty(firstData.firstPic300Url)) {
                    WidgetMainDataHelper.updateDailySelectionThumb(firstData)
                }
            }

            // For a duplicate id, associateBy keeps the last entry; a local entry with no server
            // match keeps its own object.
            val contentMap = content?.associateBy({ it.id }, { it })

            (adapterType as WidgetHorizontalProdNavAdapterData).adapterData?.let { adapterData ->
                adapterData.defaultData = adapterType.adapterData?.defaultData?.map { defaultData ->
                    val newData = contentMap?.get(defaultData.id) ?: defaultData
                    // This case is chosen when sub-data is null or empty, or its first item has an
                    // empty firstPic300Url.
                    if (newData.eleProdType == HorizontalProdNavItemType.DAILY_SELECTION.value &&
                        (newData.subDefaultData.isNullOrEmpty() || TextUtils.isEmpty(newData.subDefaultData?.get(0)?.firstPic300Url))
                    ) {
                        //每日精选没有图片时，使用 flowRsp 生成默认数据
                        newData.subDefaultData = if (flowRsp != null) {
                            arrayListOf(
                                WidgetProdDefaultData().apply {
                                    prodId = flowRsp.prodId
                                    comId = flowRsp.comId
                                    firstPic300Url = flowRsp.prodImageUrl
                                })
                        } else {
                            // With no flowRsp, a blank placeholder keeps subDefaultData non-empty.
                            arrayListOf(WidgetProdDefaultData())
                        }
                    }
                    newData
                }?.toMutableList()
            }

            (presenter.getMvpView() as? HomeContract.View)?.updateItem(itemTypes.indexOf(itemType), itemType)
        }
    }

    /**
     * A failure leaves the adapter data unchanged and the row is not redrawn.
     */
    override fun onFailure(errorCode: String, errorMsg: String?) {}

}
