/*
 * Holds the image and video views of one banner page, looked up once when the holder is created.
 * OverviewBannerAdapter shows one of them and hides the other for each page.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.view.ProductDetailPlayer

class ProductDetailBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * 图片
     */
    val coverImage = itemView.findViewById<View>(R.id.image) as ImageView

    /**
     * 视频
     */
    val player: ProductDetailPlayer = itemView.findViewById<ProductDetailPlayer>(R.id.videoplayer)
}
