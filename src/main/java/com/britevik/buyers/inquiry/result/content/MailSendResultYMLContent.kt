/*
 * Fills a supplier card in a mail send result list from a MailResultItemCompany. The card shows
 * the name, member tier badges, an audit badge and logo, the member-since year, the location and a
 * three-column grid of main products. All the work runs in init through bindViews(), so
 * constructing the object is what binds the holder; the three properties just keep the inputs.
 * Badge visibilities are set first and then read back to decide whether their shared container
 * shows. The nested SpaceItemDecoration spaces the product grid, and it is attached only when the
 * RecyclerView doesn't already carry one.
 */
package com.britevik.buyers.inquiry.result.content

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.result.MailResultItemCompany
import com.britevik.components.adapter.CompanyProductAdapter
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.SearchCompanyProduct
import com.britevik.components.utils.AuditUtils

class MailSendResultYMLContent(
    mContext: Context,
    helper: BaseViewHolder,
    company: MailResultItemCompany
) {
    val context: Context

    val viewHolder: BaseViewHolder

    val company: MailResultItemCompany

    /**
     * The properties are assigned before bindViews() because it reads context, viewHolder and
     * company; calling it earlier would see them unset.
     */
    init {
        context = mContext
        viewHolder = helper
        this.company = company
        bindViews()
    }

    private fun bindViews() {
        val wholeLl = viewHolder.getView<LinearLayout>(R.id.whole_ll)
        val companyNameTextview = viewHolder.getView<TextView>(R.id.companyname_textview)
        val companyCountryTextview = viewHolder.getView<TextView>(R.id.company_location_textview)
        val company_date_textview = viewHolder.getView<TextView>(R.id.company_date_textview)
        val productRecyclerView = viewHolder.getView<RecyclerView>(R.id.company_product_info_rv)
        val companyLocationLayout =
            viewHolder.getView<LinearLayout>(R.id.company_location_layout)
        val companyDateLayout =
            viewHolder.getView<LinearLayout>(R.id.company_date_layout)
        val gold =
            viewHolder.getView<LinearLayout>(R.id.membertype_linearlayout)
        val goldLinearlayout =
            viewHolder.getView<LinearLayout>(R.id.gold_member_linearlayout)
        val diamondlinearlayout =
            viewHolder.getView<LinearLayout>(R.id.diamond_member_linearlayout)
        val auditLayout =
            viewHolder.getView<LinearLayout>(R.id.audit_supplier_linearlayout)
        val ivLogo = viewHolder.getView<ImageView>(R.id.iv_as_logo)
        companyNameTextview.text = company.companyName
        // memberType must be non-null, or the !! throws. After trimming characters at or below a
        // space from both ends, gold takes precedence: a gold member shows only the gold badge,
        // otherwise a diamond member shows only the diamond badge, otherwise both are hidden.
        if (!AuditUtils.isGoldMember(company.memberType!!.trim { it <= ' ' })) {
            if (AuditUtils.isDiamondMember(company.memberType!!.trim { it <= ' ' })) {
                goldLinearlayout.visibility = View.GONE
                diamondlinearlayout.visibility = View.VISIBLE
            } else {
                goldLinearlayout.visibility = View.GONE
                diamondlinearlayout.visibility = View.GONE
            }
        } else {
            goldLinearlayout.visibility = View.VISIBLE
            diamondlinearlayout.visibility = View.GONE
        }
        // The audit badge shows when auditType counts as audited. It is also forced visible
        // whenever auditLogoUrl is non-blank, even for a company that isn't audited.
        if (AuditUtils.isAudited(company.auditType)) {
            auditLayout.visibility = View.VISIBLE
        } else {
            auditLayout.visibility = View.GONE
        }
        if (!company.auditLogoUrl.isNullOrBlank()) {
            auditLayout.visibility = View.VISIBLE
            ImageLoaderHelper.loadImage(null, company.auditLogoUrl, ivLogo)
        }

        //yearsJoin
        if (TextUtils.isEmpty(company.companyQualificaYear)) {
            // A null or empty companyQualificaYear hides the row; otherwise the year is placed
            // into the Member_Since_X1Xs string.
            companyDateLayout.visibility = View.GONE
        } else {
            companyDateLayout.visibility = View.VISIBLE
            company_date_textview.text = viewHolder.itemView.context.getString(
                R.string.Member_Since_X1Xs,
                company.companyQualificaYear
            )
        }
        // This step must run after the four visibilities above are set. The shared container hides
        // only when all four are GONE, so any one visible badge or the date row keeps it shown.
        if (goldLinearlayout.visibility == View.GONE && diamondlinearlayout.visibility == View.GONE && auditLayout.visibility == View.GONE && companyDateLayout.visibility == View.GONE) {
            gold.visibility = View.GONE
        } else {
            gold.visibility = View.VISIBLE
        }
        companyLocationLayout.visibility = View.VISIBLE
        companyCountryTextview.text = company.location
        // A null or empty mainProduct list hides the grid.
        if (company.mainProduct != null && company.mainProduct!!.size > 0) {
            // 展示主营业务
            val adapter = CompanyProductAdapter(
                context,
                company.mainProduct!!,
                false,
                viewHolder.layoutPosition
            )
            productRecyclerView.isNestedScrollingEnabled = false
            // Three columns, matching the columnNum passed to SpaceItemDecoration so its edge
            // rules line up with the grid.
            productRecyclerView.layoutManager = GridLayoutManager(context, 3)
            val spacePx = DensityUtil.dpToPx(10f)
            // A new instance on the same holder binds this RecyclerView again, so the decoration
            // is added only when none of type SpaceItemDecoration is present; adding another would
            // stack its offsets.
            if ((0 until productRecyclerView.itemDecorationCount).none { productRecyclerView.getItemDecorationAt(it) is SpaceItemDecoration }) {
                productRecyclerView.addItemDecoration(SpaceItemDecoration(spacePx, 3))
            }
            adapter.setClickListener(object : CompanyProductAdapter.OnProductClickListener {
                // Product clicks trigger no action in this list
                override fun onProductClick(
                    position: String?,
                    currentProduct: SearchCompanyProduct,
                    companyId: String?
                ) {
                }
            })
            productRecyclerView.adapter = adapter
            productRecyclerView.visibility = View.VISIBLE
        } else {
            productRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Gives each grid cell spacePx below it and splits the horizontal insets by column so the
     * outer edges stay flush. With spacePx 30 and three columns, the first column gets left 0 and
     * right 20, a middle column 10 and 10, and the last left 20 and right 0.
     */
    class SpaceItemDecoration constructor(
        private val spacePx: Int,
        private val columnNum: Int
    ) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = spacePx.toInt()
            // The column is the layout position modulo columnNum. Integer division truncates, so
            // with spacePx 10 the edge insets are 6 and the middle ones are 3.
            if (parent.getChildLayoutPosition(view) % columnNum == 0) {
                outRect.left = 0
                outRect.right = spacePx * 2 / 3
            } else if (parent.getChildLayoutPosition(view) % columnNum == columnNum - 1) {
                outRect.left = spacePx * 2 / 3
                outRect.right = 0
            } else {
                outRect.left = spacePx / 3
                outRect.right = spacePx / 3
            }
        }

    }

}
