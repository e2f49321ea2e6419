/*
 * Fills a product detail row's company card from a ProductDetailCompanyInfo, or shows an
 * "unavailable" placeholder when that info has no basic content. bind() writes the name,
 * membership date, location, membership badge, audit icon, factory icon and review widgets, then
 * attaches click handlers. Those handlers go to the company detail route, the rating permission
 * flow, or a web page with the review list. Each handler captures the CompanyBasicContent that was
 * current at bind time. All views come from the holder, so the row must already be inflated.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailCompanyInfo
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.RatingManager
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.utils.AuditUtils
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import router.Router
import expand.ProductExpand

internal class CompanyInfoBinder(
    private val fragment: Fragment,
    private val context: Context,
    private val holder: BaseViewHolder,
    private val companyInfo: ProductDetailCompanyInfo,
) {

    /**
     * Both layouts are looked up once at construction; bind only swaps their visibility so that
     * exactly one of the two is shown.
     */
    private val companyLayout = holder.getView<ConstraintLayout>(R.id.widget_product_detail_company_info)

    private val unavailableLayout = holder.getView<FrameLayout>(R.id.widget_product_detail_company_unavailable)

    fun bind() {
        val companyBasicContent = companyInfo.companyBasicContent
        // Without basic content only the two layouts are toggled; nothing inside the hidden
        // company layout is written.
        if (companyBasicContent == null) {
            unavailableLayout.visibility = VISIBLE
            companyLayout.visibility = GONE
        } else {
            unavailableLayout.visibility = GONE
            companyLayout.visibility = VISIBLE

            val companyNameTextView = holder.getView<TextView>(R.id.widget_product_detail_company_name)

            companyNameTextView.setOnClickListener {
                openCompanyDetail(companyBasicContent)
            }
            // The fragment is cast to BaseCacheViewFragment for the analytics click properties, so
            // this binder requires that fragment type and fails on any other.
            FASDataManager.makeFragmentClickProperties(
                fragment as BaseCacheViewFragment,
                companyNameTextView,
                FASElementContent("detailed_info")
            )

            companyNameTextView.text = companyBasicContent.companyName
            // Assigning the flags, rather than or-ing them in, leaves the paint with only
            // UNDERLINE_TEXT_FLAG set; invalidate() then redraws the text with that paint.
            companyNameTextView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            companyNameTextView.invalidate()

            // memberSince is formatted into the Member_SinceX_Xs string resource.
            holder.setText(
                R.id.widget_product_detail_company_audited_time,
                context.getString(
                    R.string.Member_SinceX_Xs,
                    companyBasicContent.memberSince
                )
            )

            holder.setText(
                R.id.widget_product_detail_company_name,
                companyBasicContent.companyName
            )
            holder.setText(
                R.id.widget_product_detail_company_audited_time,
                context.getString(
                    R.string.Member_SinceX_Xs,
                    companyBasicContent.memberSince
                )
            )
            holder.setText(
                R.id.widget_product_detail_company_address,
                companyBasicContent.location
            )

            // Gold is tested before diamond, so a type that both helpers accept gets the gold
            // badge. Any other type hides the whole status layout, not just the badge image.
            if (AuditUtils.isGoldMember(companyBasicContent.memberType)) {
                holder.setImageResource(R.id.widget_product_detail_company_member, R.drawable.ic_supplier_gold_member)
            } else if (AuditUtils.isDiamondMember(companyBasicContent.memberType)) {
                holder.setImageResource(R.id.widget_product_detail_company_member, R.drawable.ic_supplier_diamond_member)
            } else {
                holder.getView<ConstraintLayout>(R.id.widget_product_detail_company_status_layout).visibility = GONE
            }

            if (AuditUtils.isAudited(companyBasicContent.auditType)) {
                holder.getView<ImageView>(R.id.widget_product_detail_company_audited).visibility = VISIBLE
            } else {
                holder.getView<ImageView>(R.id.widget_product_detail_company_audited).visibility = GONE
            }

            // A non-blank V2 logo URL shows the audit icon even when auditType is not audited, and
            // loads that URL into the same view.
            if (!companyBasicContent.auditLogoUrlV2.isNullOrBlank()) {
                holder.getView<ImageView>(R.id.widget_product_detail_company_audited).visibility = VISIBLE
                ImageLoaderHelper.loadUrlWithOptions(
                    companyBasicContent.auditLogoUrlV2,
                    holder.getView(R.id.widget_product_detail_company_audited)
                )
            }
            // The factory icon needs both the global feature switch and leadingFactory exactly
            // true; a null leadingFactory counts as false.
            val leadingFactorySwitch = FeatureUtils.isFactoryFeatureEnabled()
            holder.getView<ImageView>(R.id.iv_trading_factory).visibility = if (leadingFactorySwitch && companyBasicContent.leadingFactory == true) VISIBLE else GONE

            // reviewd
            if (companyBasicContent.showReviewScore == "0" && companyBasicContent.showComReviewEntrance == "0") {
                // Reached only when both flags equal "0"; any other value, including null, keeps
                // the rating layout visible.
                holder.setVisible(R.id.widget_product_detail_company_rating_layout, false)
            } else {
                holder.setVisible(R.id.widget_product_detail_company_rating_layout, true)
            }

            // The review-now link needs the entrance flag to be "1" and the ProductExpand listener
            // to report rate review as enabled; the listener is looked up on every bind.
            if (companyBasicContent.showComReviewEntrance == "1" && ComponentsExpandManager.findExpandListener(
                    ProductExpand::class.java
                ).isRateReviewEnabled()) {
                holder.setVisible(R.id.lin_rate_review, true)
                val reviewTextView = holder.getView<TextView>(R.id.tv_review_now)
                reviewTextView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                reviewTextView.invalidate()
                holder.getView<View>(R.id.lin_rate_review).setOnClickListener {
                    openRateReview(companyBasicContent)
                }
            } else {
                holder.setVisible(R.id.lin_rate_review, false)
            }

            if (companyBasicContent.showReviewScore == "1") {
                holder.setVisible(R.id.consLayout_rate, true)
                // A shown score replaces the no-rating title; showReviewScore values other than
                // "1" swap the two instead.
                holder.setVisible(R.id.tv_no_rate_title, false)
                if (companyBasicContent.reviewStatistics != null) {
                    val reviewStatistics = companyBasicContent.reviewStatistics
                    if (!TextUtils.isEmpty(reviewStatistics?.rating)) {
                        // For example, "4.8/5" splits into ["4.8", "5"], so the score view shows
                        // "4.8" and the max view shows "/5".
                        val list = reviewStatistics?.rating?.split("/")
                        holder.setVisible(R.id.tv_one_param_rating_score, true)
                        // rating has the form "score/max"
                        holder.setText(R.id.tv_one_param_rating_score, list?.get(0) ?: "")
                        holder.setText(R.id.tv_max_score, "/" + (list?.get(1) ?: ""))
                        holder.getView<View>(R.id.consLayout_rate).setOnClickListener {
                            openReviewList(
                                companyBasicContent
                            )
                        }
                    } else {
                        // An empty rating string hides the score block, and the no-rating title
                        // stays hidden as well.
                        holder.setVisible(R.id.consLayout_rate, false)
                    }
                }
            } else {
                holder.setVisible(R.id.consLayout_rate, false)
                holder.setVisible(R.id.tv_no_rate_title, true)
            }
        }
    }

    private fun openCompanyDetail(content: CompanyBasicContent) {
        // Passes the whole content object as the "company" extra and navigates from the fragment.
        Router.getInstance().buildRouteMeta("CompanyDetailActivity")
            .putExtra("company", content).navigate(fragment)
    }

    private fun openRateReview(content: CompanyBasicContent) {
        // companyId must be non-null here; the !! throws otherwise.
        RatingManager.requestRatingPermission(context, 4, content.companyId!!, 0, content.comReviewUrl)
    }

    private fun openReviewList(content: CompanyBasicContent) {
        // reviewListUrl is null when reviewStatistics is null, and that null is passed straight to
        // IntentHelper.
        IntentHelper.openWebPage(context, content.reviewStatistics?.reviewListUrl)
    }

}
