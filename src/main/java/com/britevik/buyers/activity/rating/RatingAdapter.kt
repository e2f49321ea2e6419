/*
 * Binds RatingInfo rows for the rating list. Each row shows a title, a company name, an optional
 * product image and a status button whose text, colors and star bar depend on
 * reviewPermissionCode. Clicks on the status button, the product image and the source layout are
 * registered for each row and handled by the host. The host calls updateReviewStatus or removeItem
 * to change a row in place.
 */
package com.britevik.buyers.activity.rating

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.rating.RatingInfo
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.view.RatingBar

class RatingAdapter : BaseQuickAdapter<RatingInfo, BaseViewHolder>(R.layout.item_rating) {
    override fun convert(helper: BaseViewHolder, item: RatingInfo) {
        helper.setText(R.id.tv_title, item.titleText ?: "")

        helper.setText(R.id.tv_desc, item.receiverComName ?: "")

        // A null or empty image URL hides the whole image frame instead of loading anything.
        if (item.prodImgUrl.isNullOrEmpty()) {
            helper.setVisible(R.id.fl_img, false)
        } else {
            helper.setVisible(R.id.fl_img, true)
            ImageLoaderHelper.loadImageWithOptions(mContext, item.prodImgUrl, helper.getView<ImageView>(R.id.iv_product))
        }

        // Code 0 shows a write-review button, 1 a check-review button with stars, 2 a deleted
        // label in black on another background, and -1 hides both the button and the stars.
        when (item.reviewPermissionCode) {
            0 -> {
                //待评价
                helper.setVisible(R.id.tv_status, true)
                helper.setText(R.id.tv_status, R.string.write_review)
                helper.setTextColor(R.id.tv_status, Color.WHITE)
                helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_f26d61_e64545_19_radius_click)
                helper.setVisible(R.id.rating_view, false)
            }
            1 -> {
                //已评价
                helper.setVisible(R.id.tv_status, true)
                helper.setText(R.id.tv_status, R.string.check_review)
                helper.setTextColor(R.id.tv_status, Color.WHITE)
                helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_f26d61_e64545_19_radius_click)
                helper.setVisible(R.id.rating_view, true)
                // A missing overallReview shows zero stars.
                helper.getView<RatingBar>(R.id.rating_view).setStar((item.overallReview?:0).toFloat())
            }
            2 -> {
                //状态不存在
                helper.setVisible(R.id.tv_status, true)
                helper.setText(R.id.tv_status, R.string.deleted)
                helper.setTextColor(R.id.tv_status, Color.BLACK)
                helper.setBackgroundRes(R.id.tv_status, R.drawable.widget_home_item_expo_banner)
                helper.setVisible(R.id.rating_view, false)
            }
            -1 -> {
                //allow none
                helper.setVisible(R.id.rating_view, false)
                helper.setVisible(R.id.tv_status, false)
            }
        }

        helper.addOnClickListener(R.id.tv_status)
        helper.addOnClickListener(R.id.iv_product)
        helper.addOnClickListener(R.id.rl_source_layout)
    }

    /**
     * Sets the status code in place and overwrites the score only when a real one is given. For
     * example, stars = null or -1 keeps the old score, while stars = 4 sets it to 4. If getItem
     * yields no item, nothing happens.
     */
    fun updateReviewStatus(postion: Int, status: Int, stars: Int? = null) {
        getItem(postion)?.let {
            it.reviewPermissionCode = status
            if (stars != null && stars != -1) {
                it.overallReview = stars
            }
            notifyItemChanged(postion)
        }
    }

    fun removeItem(postion: Int) {
        getItem(postion)?.let {
            // Removes the row and its data, so rows after it shift down one position and any
            // positions held by callers no longer match.
            notifyItemRemoved(postion)
            mData.removeAt(postion)
        }
    }
}
