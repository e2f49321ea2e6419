/*
 * Binds a block's ranking card. The first rank entry in the block's element list supplies a
 * three-column product grid, whose adapter is chosen by the entry's ranking type, along with the
 * title texts and a link. The entry and the item's position within its block feed the click
 * analytics set on the item view, and a tap opens the link as a web page.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.ElementListBlock
import com.britevik.buyers.rubik.block.prod.WidgetProdNormalSingleContent
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.IntentHelper
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.util.ViewUtils

import java.util.ArrayList

class SingleProductCustomRankContent {

    fun bindView(
        fragment: BaseCacheViewFragment, mContext: Context, item: WidgetHomeAdapterType, helper: BaseViewHolder,
        dataList: ArrayList<WidgetHomeAdapterType>
    ) {
        // The item must be an ElementListBlock, or the cast throws. A missing or empty rankProduct
        // list leaves rankInfo null, and every later use then falls back to empty text or an empty
        // product list.
        val rankInfo = (item as ElementListBlock).elementList.rankProduct?.getOrNull(0)
        // Keeping this holder out of recycling stops its nested grid and adapter from being reused
        // for another position.
        helper.setIsRecyclable(false)
        helper.getView<RecyclerView>(R.id.recyclerview)?.layoutManager = GridLayoutManager(mContext, 3)
        val adapter = WidgetProdNormalSingleContent.getItemAdapter(rankInfo?.rankingType ?: "")
        helper.getView<RecyclerView>(R.id.recyclerview)?.adapter = adapter
        // When there is no entry, the empty list clears any products already in the adapter.
        adapter.setNewData(rankInfo?.prodList?.toList() ?: emptyList())
        ViewUtils.mirrorForRtl(helper.getView(R.id.img_back))
        helper.setText(R.id.tv_title, rankInfo?.getTitle(mContext) ?: "")
        helper.setText(R.id.tv_subtitle, rankInfo?.getSubTitle(mContext) ?: "")
        helper.setText(R.id.tv_desc, rankInfo?.rankingTotalValue ?: "")
        val blockId = item.blockId
        val blockIndex = item.blockIndex.toString()
        val itemView = helper.itemView
        // position of this item among the items of the same block
        val filterList = dataList.filter {
            it.blockId == item.blockId
        }
        // For example, block ids A, B, A, A with the item as the second A give eleIndex 1. An item
        // absent from dataList gives -1.
        val eleIndex = filterList.indexOf(item)
        val eleActtp = rankInfo?.eleActtp
        val eleActid = rankInfo?.eleActid
        val eleCatcd = rankInfo?.eleCatcd
        val eleCatlvl = rankInfo?.eleCatlvl
        val uri = rankInfo?.rankingUrl ?: ""
        val trackToken = (item as ElementListBlock).elementList.trackToken
        val trackContent = trackToken?.trackContent
        FASDataManager.makeFragmentClickProperties(
            fragment, itemView,
            FASElementContent(
                blockId,
                eleIndex,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                eleActtp,
                eleActid,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                eleCatcd,
                eleCatlvl,
                uri,
                null,
                null,
                blockIndex,
                null,
                null,
                null,
                null,
                null,
                trackContent
            )
        )

        helper.itemView.setOnClickListener {
            IntentHelper.openWebPage(mContext, rankInfo?.rankingUrl ?: "")
        }
    }
}
