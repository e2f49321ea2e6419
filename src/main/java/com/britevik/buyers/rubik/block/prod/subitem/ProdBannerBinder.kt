/*
 * Builds the image carousel for a product block from the block's element list: each image becomes
 * a page of WidgetProdNormalSingleContent.ImageBannerAdapter, which also receives the block's
 * position, id, a one-based banner index and the track token.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import android.content.Context
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.ElementListBlock
import com.britevik.buyers.rubik.block.prod.WidgetProdNormalSingleContent
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetElementList
import com.youth.banner.Banner as FutureBanner
import com.youth.banner.indicator.RectangleIndicator
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class ProdBannerBinder {

    fun bindBanner(
        fragment: BaseCacheViewFragment,
        mContext: Context,
        item: WidgetHomeAdapterType,
        helper: BaseViewHolder
    ) {
        val images = (item as ElementListBlock).elementList.images
        // A null index becomes 0 before the increment, so this is 1 when no index is set; an index
        // of 2 gives 3.
        val bannerIndex = (item.elementList.index ?: 0) + 1
        // The holder is marked non-recyclable, so RecyclerView will not reuse it for another
        // position while this banner is bound to it.
        helper.setIsRecyclable(false)
        val banner = helper.getView<FutureBanner<WidgetElementList.ImageObject, WidgetProdNormalSingleContent.ImageBannerAdapter>>(R.id.img_banner)
        // A null or empty image list leaves the banner without an adapter, and nothing else is set
        // up.
        if (!images.isNullOrEmpty()) {
            banner.setAdapter(
                WidgetProdNormalSingleContent.ImageBannerAdapter(
                    fragment,
                    item.blockIndex,
                    item.blockId ?: "",
                    images,
                    bannerIndex,
                    (item as ElementListBlock).elementList.trackToken
                )
            ).setIntercept(false)
            // The indicator, the 3000 ms auto loop and start() are applied only for two or more
            // images, so a single image is shown still.
            if (images.size > 1) {
                banner.setIndicator(RectangleIndicator(mContext))
                banner.setLoopTime(3000L)
                banner.isAutoLoop(true)
                banner.start()
            }
        }
    }

}
