package com.britevik.buyers.home.feature.video.v2.detail.player

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.home.R
import com.britevik.buyers.home.feature.video.v2.detail.FeatureVideoDetailNormalWrapper
import com.britevik.components.module.discover.VideoV2Item
import com.britevik.widget.common.activity.BaseCompatActivity
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The pages of the full-screen video list: one video (item type 1) a page, each bound by
 * FeatureVideoDetailNormalWrapper, which is told when its page enters or leaves the window.
 */
class VideoPlayListAdapter(private val activity: BaseCompatActivity, val dataList: List<VideoV2Item>) :
    RecyclerView.Adapter<BaseViewHolder>() {

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int = dataList[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.widget_home_activity_feature_video_detail, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        FeatureVideoDetailNormalWrapper(activity, this, holder, dataList[position]).bind()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        dataList.getOrNull(holder.bindingAdapterPosition)?.attachWindow?.invoke(true)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        dataList.getOrNull(holder.bindingAdapterPosition)?.attachWindow?.invoke(false)
    }
}
