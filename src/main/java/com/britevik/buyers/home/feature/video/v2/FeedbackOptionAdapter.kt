package com.britevik.buyers.home.feature.video.v2

import com.britevik.buyers.home.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The options of the video list's feedback card; a click is reported with the card's position in the list. */
class FeedbackOptionAdapter(options: List<String>, private val cardPosition: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_home_feed_back_opetion_item, options) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_option, item)
        FASDataManager.makeClickProperties(
            mContext, helper.itemView, FASElementContent(module = "feedback", position = cardPosition, ele_text = item)
        )
    }
}
