/*
 * Fills a product's rating section from ProductDetailRatingInfo. With no rating content, the
 * section title and root layout are hidden. Otherwise it writes the review count, score and limit,
 * two star bars, the latest reviewer's name, flag, date and text, and one flag view per
 * sub-rating. Tapping the top row opens the review page URL. All views except the flag container
 * are looked up once, at construction.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailRatingInfo
import com.britevik.buyers.widget.product.detail.module.http.ProductRatingContent
import com.britevik.buyers.activity.module.rating.RatingSubList
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.view.RatingBar

internal class RatingInfoBinder(
        private val fragment: Fragment,
        private val context: Context,
        private val holder: BaseViewHolder,
        private val ratingInfo: ProductDetailRatingInfo,
) {
    private val reviewCountView = holder.getView<TextView>(R.id.tv_rate_count)
    private val viewAllView = holder.getView<TextView>(R.id.title_view_all)
    private val topLayout = holder.getView<RelativeLayout>(R.id.rl_top)
    private val currentScoreView = holder.getView<TextView>(R.id.tv_current_score)
    private val maxScoreView = holder.getView<TextView>(R.id.tv_max_score)
    private val ratingBar = holder.getView<RatingBar>(R.id.rating_view)
    private val lastRaterName = holder.getView<TextView>(R.id.tv_last_rate_name)
    private val countryIcon = holder.getView<ImageView>(R.id.iv_rate_country)
    private val lastRateDate = holder.getView<TextView>(R.id.tv_last_rate_date)
    private val lastRatingBar = holder.getView<RatingBar>(R.id.last_rating_view)
    private val lastRateContent = holder.getView<TextView>(R.id.tv_last_rate_content)

    fun bind() {
        // This check decides visibility only; bindRatingInfo fills the views.
        if (ratingInfo.ratingInfo != null) {
            holder.setVisible(R.id.title_inset, true)
            holder.setVisible(R.id.ll_rating_root_layout, true)
            bindRatingInfo()
        } else {
            holder.setVisible(R.id.title_inset, false)
            holder.setVisible(R.id.ll_rating_root_layout, false)
        }
    }

    private fun bindRatingInfo() {
        // Copying to a local val lets the null check smart-cast, and the click lambda captures
        // this same content.
        val content = ratingInfo.ratingInfo
        if (content != null) {
            // reviewCount is formatted into the Reviews_XXsX string resource.
            reviewCountView.text = context.getString(R.string.Reviews_XXsX, content.reviewCount)
            topLayout.setOnClickListener { openReviewPage(content) }
            currentScoreView.text = content.reviewScore
            // With a score of "4.6" and a limit of "5", the two views read "4.6" and "/5".
            maxScoreView.text = "/" + content.reviewUpLimitScore
            // A missing star level gives an empty bar (0 stars) rather than skipping the call; the
            // last-review bar below does the same.
            ratingBar.setStar(content.showStarLevel?.toFloat() ?: 0f)
            lastRaterName.text = content.senderName
            ImageLoaderHelper.loadImage(context, content.senderCountryUrl, countryIcon)
            lastRateDate.text = content.firstReviewTime
            lastRatingBar.setStar(content.overallReview?.toFloat() ?: 0f)
            content.subRateList?.apply {
                val flagViewGroup = holder.getView<FlexboxLayout>(R.id.ll_flag_context)
                // flags are added only once, while the container holds just its initial child
                if (flagViewGroup.childCount == 1) {
                    for (item in this) {
                        flagViewGroup.addView(createFlagView(item))
                    }
                }
            }
            lastRateContent.text = content.reviewContent
        }
    }

    private fun createFlagView(flag: RatingSubList): View {
        // Inflating with a null parent drops the item root's layout_* attributes; addView then
        // gives the view the flexbox's default layout params.
        return LayoutInflater.from(context).inflate(R.layout.item_rating_reviewed_sub_flag, null).apply {
            findViewById<TextView>(R.id.tv_rating_reviewed_sub_name).text = flag.key
            findViewById<ImageView>(R.id.iv_rating_reviewed_sub_status).apply {
                // A good rating gets the good icon; every other flag gets the other drawable.
                if (flag.isGoodRating) setImageResource(R.drawable.ic_rating_good)
                else setImageResource(R.drawable.ic_rating_pool)
            }
        }
    }

    private fun fontTag(): String {
        return "<font >"
    }

    private fun openReviewPage(content: ProductRatingContent) {
        // Opens the review page URL from the rating content in a web page.
        IntentHelper.openWebPage(context, content.reviewPageUrl)
    }

}
