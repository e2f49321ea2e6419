/*
 * Binds each reviewed rating to a recycled row: date, star score, sub-rating flags, review text,
 * picture grid, reply block, title and product image. Row clicks go back through the
 * RatingItemListener given at construction. Each clickable view's tag holds its BaseViewHolder,
 * and the click handler turns the holder's layout position, less headerLayoutCount, into a data
 * index. A nested adapter fills a three-column picture grid and opens the image browser at the
 * tapped picture, passing the URLs of the whole grid.
 */
package com.britevik.buyers.activity.rating

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.rating.RatingInfo
import com.britevik.buyers.activity.module.rating.RatingReviewPic
import com.britevik.buyers.activity.module.rating.RatingSubList
import com.britevik.components.imagepreview.ImageBrowserActivity
import com.britevik.components.manager.ImageLoaderHelper

class RatingReviewedAdapter(private val listener: RatingItemListener) : BaseQuickAdapter<RatingInfo, BaseViewHolder>(R.layout.item_rating_reviewed) {

    /**
     * 创建子类标签
     */
    private fun createSubFlagView(flagData: RatingSubList): View {
        // Inflated with no parent, so the root's XML layout params are not applied and the
        // FlexboxLayout gives it defaults when it is added.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_rating_reviewed_sub_flag, null)
        view.findViewById<TextView>(R.id.tv_rating_reviewed_sub_name).text = flagData.key
        val imageView = view.findViewById<ImageView>(R.id.iv_rating_reviewed_sub_status)
        // A true isGoodRating shows the good icon; false shows the other icon.
        if (flagData.isGoodRating) {
            imageView.setImageResource(R.drawable.ic_rating_good)
        } else {
            imageView.setImageResource(R.drawable.ic_rating_pool)
        }
        return view
    }

    override fun convert(helper: BaseViewHolder, item: RatingInfo) {
        // 列表每项分割线
        if (helper.layoutPosition > 0 && helper.layoutPosition < itemCount - headerLayoutCount) {
            // The line is visible only when layoutPosition is above 0 and below itemCount minus
            // headerLayoutCount. With one header, three rows and no other extra views, itemCount
            // is 4, so positions 1 and 2 get the line and the last row, at position 3, does not.
            helper.getView<View>(R.id.rating_list_line).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.rating_list_line).visibility = View.INVISIBLE
        }
        // 日期
        helper.setText(R.id.tv_review_date, item.firstReviewTime ?: "")
        // 三个点
        helper.getView<View>(R.id.btn_more_action).tag = helper
        // The tag lets the handler read the holder's position at click time, not the position it
        // had when it was bound.
        helper.getView<View>(R.id.btn_more_action).setOnClickListener(::onMoreActionClick)
        // 星级
        val rView = helper.getView<com.britevik.components.view.RatingBar>(R.id.rating_view)
        // A null overallReview shows zero stars.
        rView.setStar(item.overallReview?.toFloat() ?: 0f)
        // 标签
        val subRateList = item.subRateList
        val flagLayout = helper.getView<FlexboxLayout>(R.id.ll_flag_context)
        // The holder is recycled, so flags added for an earlier item are removed first, also when
        // this item has no sub ratings. Child 0 is kept because it belongs to the layout itself.
        if (flagLayout.childCount > 1) {
            flagLayout.removeViews(1, flagLayout.childCount - 1)
        }
        if (subRateList != null) {
            // Flags are added only while child 0 is the sole child, which the removal above
            // ensures.
            if (flagLayout.childCount == 1) {
                for (info in subRateList) {
                    val subFlagView = createSubFlagView(info)
                    flagLayout.addView(subFlagView)
                }
            }
        }
        // 描述
        helper.setText(R.id.tv_review_content, item.reviewContent ?: "")

        // 评价图片
        if (item.reviewPicList.isNullOrEmpty()) {
            helper.setVisible(R.id.rv_review_pic_list, false)
        } else {
            helper.setVisible(R.id.rv_review_pic_list, true)
            val picList = helper.getView<RecyclerView>(R.id.rv_review_pic_list)
            // A new GridLayoutManager and picture adapter are created on every bind, replacing
            // those left by the row's previous item.
            picList.layoutManager = GridLayoutManager(mContext, 3)
            val adapter = RatingReviewedPicListAdapter()
            adapter.setNewData(item.reviewPicList)
            picList.adapter = adapter
        }
        // 回复内容
        if (item.replySearchItemVO == null) {
            helper.setVisible(R.id.ll_last_reviewed_context, false)
        } else {
            helper.setVisible(R.id.ll_last_reviewed_context, true)
            helper.setText(R.id.tv_last_reviewed_date, item.replySearchItemVO?.replyFirstTime
                    ?: "")
            // The reply name is formatted into the Reply_from_Xs string resource.
            helper.setText(R.id.tv_last_reviewed_name, mContext.getString(R.string.Reply_from_Xs, item.replySearchItemVO?.replyName))
            helper.setText(R.id.tv_last_reviewed_content, item.replySearchItemVO?.replyContent
                    ?: "")
        }
        // 标题
        val titleText = item.titleText
        // Visibility follows titleText, but the text itself is set on the next lines in both
        // cases.
        if (titleText.isNullOrEmpty()) {
            helper.setVisible(R.id.tv_title, false)
        } else {
            helper.setVisible(R.id.tv_title, true)
        }
        helper.setText(R.id.tv_title, item.titleText ?: "")
        helper.setText(R.id.tv_desc, item.receiverComName ?: "")

        val imgVal = item.prodImgUrl
        if (imgVal.isNullOrEmpty()) {
            helper.setVisible(R.id.iv_product, false)
        } else {
            helper.setVisible(R.id.iv_product, true)
            // The image is loaded only for a non-empty URL; otherwise the view is hidden so a
            // recycled row does not show it.
            ImageLoaderHelper.loadImage(mContext, item.prodImgUrl, helper.getView(R.id.iv_product))
        }

        helper.getView<RelativeLayout>(R.id.rl_source_layout).tag = helper
        helper.getView<RelativeLayout>(R.id.rl_source_layout).setOnClickListener(::onSourceClick)
    }

    private fun onMoreActionClick(view: View) {
        view.let {
            val helper = it.tag as BaseViewHolder
            // When getItem returns null for the computed index, the click does nothing.
            val item = getItem(helper.layoutPosition - headerLayoutCount)
            if (item != null) {
                // The more button reports through onItemLongClicked, which opens the options
                // dialog in the fragment.
                listener.onItemLongClicked(item)
            }
        }
    }

    private fun onSourceClick(view: View) {
        view.let {
            val helper = view.tag as BaseViewHolder
            val item = getItem(helper.layoutPosition - headerLayoutCount)
            if (item != null) {
                listener.onItemClicked(item)
            }
        }
    }

    /**
     * 评价图片列表适配器
     */
    class RatingReviewedPicListAdapter : BaseQuickAdapter<RatingReviewPic, BaseViewHolder>(R.layout.item_rating_reviewed_pic) {

        override fun convert(helper: BaseViewHolder, item: RatingReviewPic) {
            // The holder is stored in the item view's tag so the click handler can read its
            // current position.
            ImageLoaderHelper.loadImage(mContext, item.picUrl, helper.getView(R.id.iv_rating_reviewed))
            helper.itemView.tag = helper
            helper.itemView.setOnClickListener(::onPicClick)
        }

        private fun onPicClick(view: View) {
            // This adapter adds no header, so layoutPosition is used directly as the index into
            // the URL list.
            val position = (view.tag as BaseViewHolder).layoutPosition
            ImageBrowserActivity.startForDownload(mContext, true, position, createPicUrlList())
        }

        private fun createPicUrlList(): ArrayList<String> {
            val list = arrayListOf<String>()
            for (pic in data) {
                // A null URL becomes an empty string, so list positions stay aligned with the
                // picture positions.
                list.add(pic.picUrl ?: "")
            }
            return list
        }

    }


}
