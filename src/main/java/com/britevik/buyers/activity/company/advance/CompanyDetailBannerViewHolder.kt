/*
 * Holds a banner page's image view and video player, both found in the same item layout; the
 * adapter shows one of them per page.
 */
package com.britevik.buyers.activity.company.advance

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.activity.company.R

class CompanyDetailBannerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val image: ImageView = itemView.findViewById(R.id.image)
    val player: CompanyDetailPlayer = itemView.findViewById(R.id.videoplayer)
}
