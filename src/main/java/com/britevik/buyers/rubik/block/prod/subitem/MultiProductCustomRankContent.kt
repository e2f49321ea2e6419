/*
 * Fills one custom ranking card from an ElementListBlock, using only the first RankInfo of its
 * rankProduct. bindItem writes the title, subtitle and total into text views and loads up to three
 * product thumbnails. It registers click tracking whose target url is the ranking url, and sets a
 * click that opens that same url through openRankingUrl. The class keeps no state, so each bind
 * depends only on its arguments.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.ElementListBlock
import com.britevik.buyers.rubik.module.RankInfo
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.util.ViewUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
/**
 * 自定义排行榜：标题、副标题及前三个商品图片
 */
class MultiProductCustomRankContent {

    /**
     * item must be an ElementListBlock, because the cast below throws ClassCastException for any
     * other type. dataList is the whole adapter list and is used only to work out the card's
     * position within its block.
     */
    fun bindItem(fragment: BaseCacheViewFragment, mContext: Context, item: WidgetHomeAdapterType, helper: BaseViewHolder, dataList: ArrayList<WidgetHomeAdapterType>) {
        item as ElementListBlock
        var rankInfo: RankInfo? = null
        // When rankProduct is null, rankInfo stays null: every text falls back to an empty string
        // and no images load. A non-null list is read at index 0 without a size check.
        item.elementList.rankProduct?.run {
            rankInfo = this[0]
        }
        // The image slots below are written only when the list is long enough and are never
        // cleared. Keeping this holder out of recycling stops it from showing images left over
        // from another item.
        helper.setIsRecyclable(false)
        helper.setText(R.id.tv_title, rankInfo?.getTitle(mContext) ?: "")
        helper.setText(R.id.tv_subtitle, rankInfo?.getSubTitle(mContext) ?: "")
        helper.setText(R.id.tv_desc, rankInfo?.rankingTotalValue ?: "")
        ViewUtils.hideView(helper.getView(R.id.iv_desc_bg))
        rankInfo?.prodList?.run {
            // Each slot loads only when the list reaches its index. For example, a two-entry list
            // fills the top and second views and leaves the third untouched.
            if (this.size > 0) {
                ImageLoaderHelper.loadImageWithOptions(
                        mContext, this[0]?.littlePicUrl,
                        helper.getView(R.id.iv_product_top) as ImageView,
                        RequestOptions().centerInside())
            }
            if (this.size > 1) {
                ImageLoaderHelper.loadImageWithOptions(
                        mContext, this[1]?.littlePicUrl,
                        helper.getView(R.id.iv_product_sec) as ImageView,
                        RequestOptions().centerInside())
            }
            if (this.size > 2) {
                ImageLoaderHelper.loadImageWithOptions(
                        mContext, this[2]?.littlePicUrl,
                        helper.getView(R.id.iv_product_third) as ImageView,
                        RequestOptions().centerInside())
            }
        }
        val routerUri = rankInfo?.rankingUrl ?: ""
        FASDataManager.makeFragmentClickProperties(
                fragment,
                helper.itemView,
                FASElementContent(
                        module = item.blockId,
                        position = item.run {
                            // The position is the item's index among the dataList entries that
                            // share its blockId. For example, [A(block 5), B(block 7), C(block 5)]
                            // with item C gives [A, C] and position 1. indexOf uses equals and
                            // gives -1 if item is absent.
                            val list = ArrayList<WidgetHomeAdapterType>().apply {
                                dataList.forEach {
                                    if (it.blockId == item.blockId) {
                                        add(it)
                                    }
                                }
                            }
                            list.indexOf(item)
                        },
                        ele_catcd = rankInfo?.eleCatcd,
                        ele_catlvl = rankInfo?.eleCatlvl,
                        actType = rankInfo?.eleActtp,
                        actId = rankInfo?.eleActid,
                        element_target_url = routerUri,
                        ele_fl = item.blockIndex.toString(),
                        ele_material_id = item.elementList.trackToken?.trackContent
                )
        )

        // The listener captures this bind's rankInfo, so a click opens the url of whatever data
        // was bound last.
        helper.itemView.setOnClickListener {
            openRankingUrl(mContext, rankInfo, it)
        }
    }

    /**
     * An absent rankInfo or url passes an empty string to openWebPage.
     */
    private fun openRankingUrl(context: Context, rankInfo: RankInfo?, view: View) {
        IntentHelper.openWebPage(context, rankInfo?.rankingUrl ?: "")
    }
}
