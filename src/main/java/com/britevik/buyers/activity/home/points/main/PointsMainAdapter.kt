/*
 * Renders the points screen as a list of three kinds of rows and hands each row's binding to a
 * section object. Click listeners are only stored by the setters and passed into the section on
 * each bind. A listener set after a row is bound therefore takes effect when that row is bound
 * again. The gain and exchange sections keep their own inner adapters.
 */
package com.britevik.buyers.activity.home.points.main

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.points.ExchangeList
import com.britevik.buyers.activity.module.points.GainPointsList
import com.britevik.buyers.activity.module.points.HeadPic
import com.britevik.buyers.activity.module.points.PointsMainMultiType

/**
 * Item types 1, 2 and 3 each keep one section object, built from the holder bound for that type
 * and rebuilt when a different holder is bound.
 */
class PointsMainAdapter(data: List<PointsMainMultiType>): BaseMultiItemQuickAdapter<PointsMainMultiType, BaseViewHolder>(data) {
    init {
        // item types: 1 head picture, 2 ways to gain points, 3 exchange list
        addItemType(1, R.layout.item_points_main_pic)
        addItemType(2, R.layout.item_points_main_gain)
        addItemType(3, R.layout.item_points_main_exchange)
    }

    /**
     * One section per type is cached. The holder fields record which holder each section was built
     * from, compared by identity.
     */
    private var headSection: HeadSection? = null
    private var gainSection: GainSection? = null
    private var exchangeSection: ExchangeSection? = null
    private var headHolder: BaseViewHolder? = null
    private var gainHolder: BaseViewHolder? = null
    private var exchangeHolder: BaseViewHolder? = null

    private var headClickListener: (() -> Unit)? = null
    private var gainClickListener: ((PointsMainGainAdapter, View, Int) -> Unit)? = null
    private var exchangeClickListener: ((PointsMainExchangeAdapter, View, Int) -> Unit)? = null

    /**
     * Called by the base adapter for each bound position. The row type comes from the holder's
     * view type, which the base adapter derives from the item's type. The casts below therefore
     * assume type 1 items are HeadPic, type 2 GainPointsList and type 3 ExchangeList.
     */
    override fun convert(helper: BaseViewHolder?, item: PointsMainMultiType?) {
        // A null holder or item leaves the row unbound.
        if (helper == null || item == null) {
            return
        }

        when (helper.itemViewType) {
            1 -> {
                // The section is rebuilt whenever a different holder is bound, so its views stay
                // those of the current holder.
                if (headSection == null || headHolder !== helper) {
                    headSection = HeadSection(mContext, helper)
                    headHolder = helper
                }
                // The listener is reinstalled before each bind, so the current value of
                // headClickListener reaches the view.
                headSection?.setOnHeadClickListener(headClickListener)
                headSection?.bindHeadPic(item as HeadPic)
            }
            2 -> {
                // Example: if type 2 was first bound with holder A and later with holder B, a new
                // GainSection wraps B. Its inner adapter starts empty until setGainList below
                // fills it.
                if (gainSection == null || gainHolder !== helper) {
                    gainSection = GainSection(mContext, helper)
                    gainHolder = helper
                }
                gainSection?.setOnGainItemClick(gainClickListener)
                gainSection?.setGainList(item as GainPointsList)
            }
            3 -> {
                if (exchangeSection == null || exchangeHolder !== helper) {
                    exchangeSection = ExchangeSection(mContext, helper)
                    exchangeHolder = helper
                }
                exchangeSection?.setOnExchangeItemClick(exchangeClickListener)
                exchangeSection?.setExchangeList(item as ExchangeList)
            }
            else -> {}
        }
    }

    /**
     * Only stores the listener; it is applied during the next convert of a type 1 row.
     */
    fun setHeadClickListener(listener: (() -> Unit)?) {
        headClickListener = listener
    }

    /**
     * Applied to the gain section on its next bind, like the head listener.
     */
    fun setGainClickListener(listener: ((PointsMainGainAdapter, View, Int) -> Unit)?) {
        gainClickListener = listener
    }

    fun setExchangeClickListener(listener: ((PointsMainExchangeAdapter, View, Int) -> Unit)?) {
        exchangeClickListener = listener
    }
}
